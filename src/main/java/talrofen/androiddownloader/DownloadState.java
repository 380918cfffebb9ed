package talrofen.androiddownloader;

/**
 * Stored download state with a numeric code for each value.
 */
public enum DownloadState {

    UNKNOWN(0),
    DOWNLOADING(1),
    PAUSE(2),
    FINISH(3);

    private int mNumber;

    DownloadState(int number) {
        mNumber = number;
    }

    /**
     * Linear search over the values; any number without a match, such as 7, gives UNKNOWN.
     */
    public static DownloadState findStateByNumber(int number){
        for(DownloadState state : values()){
            if(state.mNumber == number){
                return state;
            }
        }
        return UNKNOWN;
    }
}
