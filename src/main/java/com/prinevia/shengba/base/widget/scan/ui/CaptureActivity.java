package com.prinevia.shengba.base.widget.scan.ui;

/**
 * 扫一扫：zxing-android-embedded 的扫码界面
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
