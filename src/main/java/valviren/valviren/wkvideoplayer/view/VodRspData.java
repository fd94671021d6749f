/*
 * Holds a video's cover, title, duration and url in public fields.
 */
package valviren.valviren.wkvideoplayer.view;

public class VodRspData{
    public String       cover;
    public String       title;
    public int          duration;
    public String       url;
}
