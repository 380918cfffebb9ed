// Stand-in for the live-video UI library's Param (com.vhall.uilibs), which no registry serves.
// The broadcast or watch settings handed to the live screens as the "param" extra.
package com.vhall.uilibs;

import java.io.Serializable;

public class Param implements Serializable {

    /** 1 broadcasts, 2 watches. */
    public int mType;
    public int liveId;
    public int recordId;
    public String broId;
    public String broToken;
    public String watchId;
    public boolean hasDocLayout;
}
