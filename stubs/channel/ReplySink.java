// Stand-in for the Flutter engine (not served): the reply, as EchDownloadTask.kt names it.
package channel;

public interface ReplySink {
    void success(Object result);

    void error(String code, String message, Object details);
}
