package talrofen.androiddownloader;

/**
 * Maps a File to the path where it should be saved.
 */
public interface FileSaveStrategy {
    public String getFilePath(File file);
}
