// Stand-in for the Tencent SuperPlayer demo: one selectable video quality.
package com.tencent.liteav.demo.play.view;

public class TCVideoQulity {

    public int index;
    public String name;
    public String url;

    public TCVideoQulity(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }
}
