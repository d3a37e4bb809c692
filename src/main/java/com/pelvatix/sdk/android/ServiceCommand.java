/*
 * One request the bound service can run, given that request's Bundle.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

interface ServiceCommand {

    void execute(PelvatixService boundService, Bundle data);
}
