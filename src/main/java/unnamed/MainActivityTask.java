/*
 * Runs one of several actions for MainActivity, chosen by the task id fixed at construction. Some
 * ids do blocking work: invite profile, ping, announcement, account cancellation and invite-poster
 * saving. Each of these hands its result back through ActivityGuard.runIfActive, wrapped in a
 * DelayedTask or MainActivityFlagTask under its own number. Other ids change views, flags or pages
 * directly. Id 12 shows a toast and then starts id 14 with ActivityGuard.runInBackground. Every id
 * without its own case starts login with true.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrilor.yhsp.EnvironmentGuard;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;

import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class MainActivityTask implements Runnable {
  /**
   * Selects the switch branch in run. Values 0 to 15 have their own cases; any other value,
   * including a negative one, reaches the default.
   */
  public final int taskId;

  /**
   * Target of every branch, and the Context used for preferences, resources, strings and the
   * content resolver.
   */
  public final MainActivity activity;

  public MainActivityTask(MainActivity activity, int taskId) {
    this.taskId = taskId;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (taskId) {
    case 0: {
      String token = AppHelper.loadSession(activity).sessionToken;
      InviteInfo inviteInfo;
      // An empty token skips the request entirely and yields an empty InviteInfo.
      if (token.isEmpty()) {
        inviteInfo = InviteInfo.empty();
      } else {
        ApiResponse response = YhspApiClient.postSigned(activity, "/api/invite/profile",
            "{\"sessionToken\":\"" + YhspApiClient.escapeJson(token) + "\"}", false);
        // Only a 401 that the client also judges an invalid session clears the stored session and
        // invite cache. The result differs from the success path positionally: the ninth
        // constructor flag is false and the tenth is true.
        if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
          AppHelper.clearSession(activity);
          YhspApiClient.clearInviteCache(activity);
          inviteInfo = new InviteInfo("", "", 0, 0, 0, 0, "", false, false, true);
        } else if (!response.isSuccess()) {
          inviteInfo = InviteInfo.empty();
        } else {
          JSONObject json = response.json();
          // Missing fields fall back to "", 0 or false through the safe readers.
          inviteInfo = new InviteInfo(YhspApiClient.optStringSafe(json, "inviteCode"),
                  YhspApiClient.optStringSafe(json, "inviteUrl"),
                  YhspApiClient.optIntSafe(json, "inviteTotal", 0),
                  YhspApiClient.optIntSafe(json, "inviteToday", 0),
                  YhspApiClient.optIntSafe(json, "rewardTotal", 0),
                  YhspApiClient.optIntSafe(json, "rewardToday", 0),
                  YhspApiClient.optStringSafe(json, "inviterNickname"),
                  YhspApiClient.optBooleanSafe(json, "inviterBindable", false), true, false);
          // Only a successful parse is cached.
          YhspApiClient.cacheInviteInfo(activity, inviteInfo);
        }
      }
      // Every branch of case 0 reaches this line, so DelayedTask 12 always receives some
      // InviteInfo.
      ActivityGuard.runIfActive(activity, new DelayedTask(12, activity, inviteInfo));
      return;
    }
    case 1:
      // Disables and dims the login button and shows the logging-in text.
      activity.wechatLoginButton.setEnabled(false);
      activity.wechatLoginButton.setAlpha(0.72F);
      activity.wechatLoginButton.setText(R.string.login_logging_in);
      return;
    case 2: {
      // The ping sends a fixed channel, version name and version code.
      ApiResponse response = YhspApiClient.postSigned(activity, "/api/secure/ping",
          "{\"ping\":true,\"distributionChannel\":\"" + YhspApiClient.escapeJson("official_web")
          + "\",\"appVersion\":\"" + YhspApiClient.escapeJson("1.0.8")
          + "\",\"appVersionCode\":108}",
          false);
      // A non-200 response passes null to the parser instead of its body.
      String body = null;
      if (response.statusCode == 200) {
        body = response.body;
      }
      boolean ok = YhspApiClient.optBooleanSafe(YhspApiClient.parseJsonSafe(body), "ok", false);
      ActivityGuard.runIfActive(activity, new MainActivityFlagTask(1, activity, ok));
      return;
    }
    case 3:
      // Acts only while a login is still pending and the activity is alive. Both flags are cleared
      // before refreshLoginState and the failure message run.
      if (activity.wechatLoginPending && !activity.isFinishing() && !activity.isDestroyed()) {
        activity.wechatLoginRequested = false;
        activity.wechatLoginPending = false;
        activity.refreshLoginState();
        activity.showLoginFailed(activity.getString(R.string.login_unfinished_message));
      }
      return;
    case 4: {
      // A passing check does nothing. A failing one reports risk with the tag "app_foreground" and
      // passes the result to DelayedTask 15.
      SecurityCheckResult security = EnvironmentGuard.checkEnvironment(activity);
      if (!security.passed) {
        AppUiHelper.reportRisk(activity, "app_foreground");
        ActivityGuard.runIfActive(activity, new DelayedTask(15, activity, security));
      }
      return;
    }
    case 5:
      activity.finish();
      return;
    case 6:
      // In youth mode the action is ignored. Logged-out users are sent to login first; its result
      // then opens page 5.
      if (!AppUtils.isYouthModeActive(activity)) {
        if (!activity.isLoggedIn()) {
          activity.openLogin(5);
        } else {
          activity.showPage(5);
        }
      }
      return;
    case 7:
      activity.onWithdrawClick();
      return;
    case 8:
      activity.redPacketController.refresh();
      return;
    case 9:
      activity.startWechatLogin(false);
      return;
    case 10: {
      // The announcement cache lives in the "yhsp_api" preferences as a JSON string plus the time
      // it was stored; storedTs is 0 when nothing was ever stored.
      SharedPreferences preferences = activity.getSharedPreferences("yhsp_api", Context.MODE_PRIVATE);
      long currentTime = System.currentTimeMillis();
      String cachedJson = preferences.getString("announcement_json", "");
      long storedTs = preferences.getLong("announcement_cached_at", 0L);
      Announcement announcement;
      // the cached announcement is reused for five minutes
      if (!cachedJson.isEmpty() && YhspApiClient.isFresh(currentTime, storedTs, 300000L)) {
        announcement = YhspApiClient.parseAnnouncement(cachedJson);
      } else {
        HttpURLConnection connection = null;
        try {
          URL apiUrl = new URL("https://app-server.example/api/app/announcement");
          // A non-https URL falls back to the cached text without connecting.
          if (!"https".equalsIgnoreCase(apiUrl.getProtocol())) {
            announcement = YhspApiClient.parseAnnouncement(cachedJson);
          } else {
            connection = YhspApiClient.openPinnedConnection(apiUrl);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            // Both a 200 status and a successful pin check are required. Only then is the text
            // stored, stamped with currentTime, which was read before the request began.
            if (connection.getResponseCode() == 200 && YhspApiClient.verifyPin(connection)) {
              String freshJson = YhspApiClient.readConnectionText(connection);
              preferences.edit().putString("announcement_json", freshJson)
                  .putLong("announcement_cached_at", currentTime).apply();
              announcement = YhspApiClient.parseAnnouncement(freshJson);
            } else {
              announcement = YhspApiClient.parseAnnouncement(cachedJson);
            }
          }
        } catch (Exception e) {
          // Any exception, whether from connecting, the pin check or reading, falls back to the
          // cached text.
          announcement = YhspApiClient.parseAnnouncement(cachedJson);
        } finally {
          // Disconnects on every path that opened a connection, including the fallbacks.
          if (connection != null) {
            connection.disconnect();
          }
        }
      }
      ActivityGuard.runIfActive(activity, new DelayedTask(13, activity, announcement));
      return;
    }
    case 11:
      // Youth mode lands on page 4; otherwise page 0.
      activity.refreshNavLabels();
      activity.showPage(AppUtils.isYouthModeActive(activity) ? 4 : 0);
      return;
    case 12:
      Toast.makeText(activity, R.string.cancel_account_submitting, Toast.LENGTH_SHORT).show();
      // Runs task 14 (the request) off the main thread after the toast.
      ActivityGuard.runInBackground(activity, new MainActivityTask(activity, 14));
      return;
    case 13: {
      InviteInfo inviteInfo = activity.inviteInfo;
      String code = "";
      // The code is used only when invite info has loaded; otherwise it stays "" and is drawn as
      // "-".
      if (inviteInfo != null && inviteInfo.loaded) {
        code = inviteInfo.inviteCode;
      }
      String inviteUrl = activity.getInviteUrl();
      Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_invite_user_red_gold);
      int targetHeight;
      // Scales the background to 1080 wide while keeping its aspect ratio. For example, a 720x1080
      // image gives round(1080/720*1080) = 1620. A missing or zero-width image also uses 1620.
      if (background != null && background.getWidth() > 0) {
        float height = background.getHeight();
        targetHeight = Math.max(1, Math.round(1080.0F / background.getWidth() * height));
      } else {
        targetHeight = Math.round(1620.0F);
      }
      Bitmap poster = Bitmap.createBitmap(1080, targetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(poster);
      if (background != null) {
        // createScaledBitmap can return the source bitmap itself, so the scaled copy is recycled
        // only when it is a distinct object.
        Bitmap scaled = Bitmap.createScaledBitmap(background, 1080, targetHeight, true);
        canvas.drawBitmap(scaled, 0.0F, 0.0F, null);
        if (scaled != background) {
          scaled.recycle();
        }
        background.recycle();
      } else {
        // Without a background the poster is filled with one solid color.
        canvas.drawColor(Color.parseColor("#F7400B"));
      }
      // The card is a 410.4 square centred on x = 540 (334.8 + 205.2), starting at 70% of the
      // height. At height 1620 it spans y = 1134 to 1544.4.
      float cardTop = targetHeight * 0.7F;
      RectF cardRect = new RectF(334.8F, cardTop, 745.19995F, cardTop + 410.4F);
      Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      cardPaint.setColor(Color.WHITE);
      cardPaint.setShadowLayer(20.52F, 0.0F, 8.207999F, 855638016);
      canvas.drawRoundRect(cardRect, 24.623999F, 24.623999F, cardPaint);
      String shownCode = TextUtils.isEmpty(code) ? "-" : code;
      String codeLabel = activity.getString(R.string.invite_poster_code_label) + shownCode;
      Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setColor(-13421773);
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
      // The starting size is 34.884, since it exceeds 18.
      textPaint.setTextSize(Math.max(18.0F, 34.884F));
      textPaint.setTextAlign(Paint.Align.CENTER);
      // shrink the label until it fits inside the card
      while (textPaint.measureText(codeLabel) > 336.52798F && textPaint.getTextSize() > 14.0F) {
        textPaint.setTextSize(textPaint.getTextSize() - 1.0F);
      }
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      // The QR size is the space left after the label's line height, capped at 336.528 and at
      // least 64. For example, a line height of 40 gives floor(322.164 - 40) = 282.
      int qrSize = Math.max(64,
          (int) Math.floor(Math.min(336.52798F,
          322.16397F - (fontMetrics.descent - fontMetrics.ascent))));
      Bitmap qrBitmap;
      if (TextUtils.isEmpty(inviteUrl)) {
        qrBitmap = null;
      } else {
        try {
          EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
          // Uses a one-module quiet zone.
          hints.put(EncodeHintType.MARGIN, 1);
          QRCodeWriter writer = new QRCodeWriter();
          // A WriterException leaves qrBitmap null, and the poster then shows only the centred
          // label.
          BitMatrix matrix = writer.encode(inviteUrl, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
          qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
          // Copies the matrix into the bitmap pixel by pixel, black for set modules.
          for (int x = 0; x < qrSize; x++) {
            for (int y = 0; y < qrSize; y++) {
              qrBitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
          }
        } catch (WriterException e) {
          qrBitmap = null;
        }
      }
      if (qrBitmap != null) {
        // Centres the QR code in the card; for 282 pixels, left = (410.4 - 282)/2 + 334.8 = 399.
        // Ascent is negative, so subtracting it places the label's top 14.364 below the code.
        float qrLeft = (410.4F - qrBitmap.getWidth()) / 2.0F + 334.8F;
        float qrTop = cardTop + 36.936F;
        canvas.drawBitmap(qrBitmap, qrLeft, qrTop, null);
        canvas.drawText(codeLabel, 540.0F, qrTop + qrBitmap.getHeight() + 14.364F - fontMetrics.ascent, textPaint);
        qrBitmap.recycle();
      } else {
        // Without a QR code, the label is vertically centred on the card's middle, cardTop +
        // 205.2.
        canvas.drawText(codeLabel, 540.0F, cardTop + 205.2F - (fontMetrics.ascent + fontMetrics.descent) / 2.0F,
            textPaint);
      }
      long currentTime = System.currentTimeMillis();
      String fileName = "yhsp_invite_poster_" + currentTime + ".png";
      // The image goes to DCIM/Camera with is_pending set to 1 until its bytes are written.
      // datetaken is in milliseconds; the added and modified dates are in seconds.
      ContentValues contentValues = new ContentValues();
      contentValues.put("_display_name", fileName);
      contentValues.put("mime_type", "image/png");
      contentValues.put("width", Integer.valueOf(poster.getWidth()));
      contentValues.put("height", Integer.valueOf(poster.getHeight()));
      contentValues.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera");
      contentValues.put("datetaken", Long.valueOf(currentTime));
      long seconds = currentTime / 1000L;
      contentValues.put("date_added", Long.valueOf(seconds));
      contentValues.put("date_modified", Long.valueOf(seconds));
      contentValues.put("is_pending", Integer.valueOf(1));
      Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // A null URI skips writing, and savedUri stays null.
      Uri imageUri = activity.getContentResolver().insert(collection, contentValues);
      Uri savedUri = null;
      if (imageUri != null) {
        try {
          boolean written;
          try (OutputStream stream = activity.getContentResolver().openOutputStream(imageUri)) {
            // A null stream or a failed compress deletes the inserted row, and written stays
            // false.
            written = stream != null && poster.compress(Bitmap.CompressFormat.PNG, 100, stream);
            if (!written) {
              activity.getContentResolver().delete(imageUri, null, null);
            }
          }
          // is_pending is cleared, and savedUri set, only after a successful write.
          if (written) {
            ContentValues pendingValues = new ContentValues();
            pendingValues.put("is_pending", Integer.valueOf(0));
            activity.getContentResolver().update(imageUri, pendingValues, null, null);
            savedUri = imageUri;
          }
        } catch (IOException e) {
          // An IOException while opening, writing or closing the stream deletes the row, and
          // savedUri stays null.
          activity.getContentResolver().delete(imageUri, null, null);
        }
      }
      poster.recycle();
      // DelayedTask 17 receives the saved URI, or null on any failure.
      ActivityGuard.runIfActive(activity, new DelayedTask(17, activity, savedUri));
      return;
    }
    case 14: {
      String token = AppHelper.loadSession(activity).sessionToken;
      boolean success = true;
      // With no token there is no request, and the result is failure.
      if (!token.isEmpty()) {
        ApiResponse response = YhspApiClient.postSigned(activity, "/api/auth/cancel-account",
            "{\"sessionToken\":\"" + YhspApiClient.escapeJson(token) + "\"}", false);
        String body = null;
        if (response.statusCode == 200) {
          body = response.body;
        }
        // Only an ok response clears the session and invite cache. Non-200 responses pass null to
        // the parser.
        if (YhspApiClient.optBooleanSafe(YhspApiClient.parseJsonSafe(body), "ok", false)) {
          AppHelper.clearSession(activity);
          YhspApiClient.clearInviteCache(activity);
        } else {
          success = false;
        }
      } else {
        success = false;
      }
      ActivityGuard.runIfActive(activity, new MainActivityFlagTask(3, activity, success));
      return;
    }
    case 15:
      // The banner is loaded and matched to the current page only while the activity is not
      // paused.
      if (!activity.paused) {
        activity.loadBannerAd();
        activity.updateBannerForPage(activity.currentPage);
      }
      return;
    default:
      // Covers every id without its own case, including negatives.
      activity.startWechatLogin(true);
      return;
    }
  }
}
