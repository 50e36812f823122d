// Stand-in for the NewbieGuide library (not served here): the shapes a highlight can take.
package com.app.hubert.guide.model;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
