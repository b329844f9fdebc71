/*
 * Tinker entry point that hands the application lifecycle to MyApp through TinkerLoader, with
 * Tinker flags 7 and load verification off.
 */
package com.example.gong.ldxfzd.applicaiton;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MyApplication extends TinkerApplication {

    public MyApplication() {
        // The delegate and loader are named as strings so Tinker can load them by name.
        super(7,
                "com.example.gong.ldxfzd.applicaiton.MyApp",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
