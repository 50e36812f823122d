// Stand-in for the AddApp pickers library (not served here): the wheels' divider line settings,
// which this stand-in does not draw.
package cn.addapp.pickers.common;

public class LineConfig {
    public void a(int color) {
    }

    public void c(int color) {
    }
}
