package at.talbenix.iqmobileapp.activities;

import android.support.v7.app.AppCompatActivity;

public class SocialMediaActivity extends AppCompatActivity {
}
