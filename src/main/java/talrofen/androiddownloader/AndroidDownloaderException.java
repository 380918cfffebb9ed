/*
 * Unchecked exception that carries only a message.
 */
package talrofen.androiddownloader;

public class AndroidDownloaderException extends RuntimeException {
    public AndroidDownloaderException(String exceptionMsg) {
        super(exceptionMsg);
    }
}
