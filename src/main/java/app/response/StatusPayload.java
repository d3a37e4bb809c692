/*
 * Carries registration details (an OS string, an id, a timestamp and a list of tags), which are
 * set through setters and read back only through toString.
 */
package app.response;

import java.util.Date;
import java.util.List;

public class StatusPayload {

    private String regOs;
    private String regId;
    private Date regTs;
    private List<String> tags;

    @Override
    public String toString() {
        // regTs and tags must be set before this is called, since their toString is invoked
        // directly; regOs and regId may be null.
        return "StatusPayload: reg_os = " + regOs + ", reg_id = " + regId + ", reg_ts = " + regTs.toString() + ", tags = " + tags.toString();
    }

    public void setRegOs(String regOs) { this.regOs = regOs; }
    public void setRegId(String regId) { this.regId = regId; }
    public void setRegTs(Date regTs) { this.regTs = regTs; }
    public void setTags(List<String> tags) { this.tags = tags; }

}
