package talrofen.androiddownloader;

/**
 * Message sent to watchers about one task. state, itemId and log are fixed when it is built, and
 * the sender fills the other fields to suit the state: WorkTask sets percent, name and icon for
 * DOWNLOADING, the file fields, path and size for SUCC, and only the log for FAIL.
 */
public class DogMsg {
    public final State state;
    public final long itemId;
    public final String log;
    public String filePath;

    public String failMsg;
    public int downloadPercent;
    public String showName;
    public String showImgIcon;
    public boolean isDownloaded;
    public String fileName;
    public String fileType;
    public int size;

    public enum State {
        UNKNOWN(0),  //初始状态
        SUCC(1),    //成功
        FAIL(2),    //失败
        DOWNLOADING(3); //下载中

        private int number;

        State(int number) {
            this.number = number;
        }

        /**
         * Returns the number given to each constant, from 0 for UNKNOWN to 3 for DOWNLOADING.
         */
        public int getNumber() {
            return number;
        }
    }

    public DogMsg(long taskId, State state, String log) {
        this.itemId = taskId;
        this.state = state;
        this.log = log;
    }

    /**
     * Leaves out itemId, fileName, fileType and size.
     */
    @Override
    public String toString() {
        return "DogMsg{" +
                "state=" + state +
                ", log='" + log + '\'' +
                ", filePath='" + filePath + '\'' +
                ", failMsg='" + failMsg + '\'' +
                ", downloadPercent=" + downloadPercent +
                ", showName=" + showName +
                ", showImgIcon=" + showImgIcon +
                ", isDownloaded=" + isDownloaded +
                '}';
    }
}
