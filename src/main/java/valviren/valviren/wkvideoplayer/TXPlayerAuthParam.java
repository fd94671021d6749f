/*
 * Holds public player parameter fields and prints them all through toString.
 */
package valviren.valviren.wkvideoplayer;

public class TXPlayerAuthParam {
    public String       appId;
    public String       fileId;
    public String       timeout;
    public int          exper;
    public String       us;

    @Override
    public String toString() {
        // Concatenation prints null fields as null; for example, appId "a", fileId unset and exper
        // 5 give TXPlayerAuthParam{appId='a', fileId='null', ..., exper=5, ...}.
        return "TXPlayerAuthParam{" +
                "appId='" + appId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", timeout='" + timeout + '\'' +
                ", exper=" + exper +
                ", us='" + us + '\'' +
                '}';
    }
}
