/*
 * Registers an app widget provider that keeps AppWidgetProvider's default behaviour unchanged.
 */
package com.lanvibex.app.ui.Widget;

import android.appwidget.AppWidgetProvider;

public class MyWidgetProvider extends AppWidgetProvider {
}
