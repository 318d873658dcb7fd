/*
 * Checks under Robolectric that the app's packaged resources match the generated R ids and load as
 * expected. Every test reads through the shared Application and Resources fields, covering
 * manifest attributes, reflective sweeps over the nested classes of R, string and integer
 * settings, a theme's resolved attributes, every image and every raw font. The reflective tests
 * list R fields at run time, so newly added resources are covered without changing this class.
 */
package com.melbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void launchesFromManifest() {
    assertEquals("melbenix", app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
    assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // R turns dots in style names into underscores, so Theme_App_SplashScreen is checked
        // against style/Theme.App.SplashScreen, while other types keep the field name unchanged.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.melbenix:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void settingsReadByIdAndByName() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(R.string.google_app_id, res.getIdentifier("google_app_id", "string", app.getPackageName()));
    // getIdentifier returns 0 for an unknown name, so a near-miss spelling must not resolve.
    assertEquals(0, res.getIdentifier("google_appid", "string", app.getPackageName()));
  }

  @Test
  public void themesResolveTheirColorsAndIcon() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The TypedArray is indexed by position in this array, and the second argument of each getter
    // below is the fallback for an unresolved attribute.
    TypedArray values = theme.obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.windowSplashScreenBackground,
        android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(res.getColor(R.color.colorPrimary, null), values.getColor(0, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), values.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, values.getResourceId(2, 0));
  }

  @Test
  public void everyImageDecodes() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
      }
    }
  }

  @Test
  public void everyIconFontIsTrueType() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      // The raw entry keep is left out of the font check.
      if (field.getName().equals("keep")) continue;
      try (DataInputStream font = new DataInputStream(res.openRawResource(field.getInt(null)))) {
        // DataInputStream reads the first four bytes big-endian, and a TrueType file starts with
        // the sfnt version 0x00010000; the field name labels any failure.
        assertEquals(field.getName(), 0x00010000, font.readInt());
      }
    }
  }
}
