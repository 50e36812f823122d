// Stand-in for the AddApp pickers library (not served here): the date picker class, which the
// home screen's presenter only declares a field of.
package cn.addapp.pickers.d;

public class c {
}
