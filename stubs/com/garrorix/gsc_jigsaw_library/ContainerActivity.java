package com.garrorix.gsc_jigsaw_library;

import android.app.Activity;

/**
 * Stand-in for the jigsaw module's container page ("/gsc_jigsaw/ContainerActivity"): an empty page.
 */
public class ContainerActivity extends Activity {
}
