package com.renlaro.bww.mygames;

/**
 * BWWTempActivity held in portrait, for games whose OrientationId is "2"; the manifest locks its
 * orientation.
 */
public class BWWTempPotraitActivity extends BWWTempActivity {
}
