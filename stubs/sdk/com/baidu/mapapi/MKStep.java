// Stand-in for the Baidu Map SDK 1.x class MKStep: one instruction of a route.
package com.baidu.mapapi;

public class MKStep {
    private final String mContent;

    MKStep(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
