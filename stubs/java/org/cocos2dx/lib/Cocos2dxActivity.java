/*
 * Stand-in for the Cocos2d-x engine's game activity. The engine (its GL view, renderer and native
 * libraries) is not rebuilt here: this is a plain Activity so that the game's activity can run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
