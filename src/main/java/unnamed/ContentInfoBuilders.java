/*
 * Static pass-throughs to android.view.ContentInfo.Builder: two factories create a builder from a
 * clip and source or copy one from an existing ContentInfo, and the setters forward each value
 * unchanged. ContentInfo exists only from API level 31, so calls need that level.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoBuilders {
   public static void setBuilderClip(ContentInfo.Builder builder, ClipData clip) {
      builder.setClip(clip);
   }

   public static void setBuilderExtras(ContentInfo.Builder builder, Bundle extras) {
      builder.setExtras(extras);
   }

   public static void setBuilderFlags(ContentInfo.Builder builder, int flags) {
      builder.setFlags(flags);
   }

   public static void setBuilderLinkUri(ContentInfo.Builder builder, Uri linkUri) {
      builder.setLinkUri(linkUri);
   }

   public static void setBuilderSource(ContentInfo.Builder builder, int source) {
      builder.setSource(source);
   }

   public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
      return new ContentInfo.Builder(clip, source);
   }

   /**
    * The copy starts with every value of info, which the setters can then override.
    */
   public static ContentInfo.Builder newBuilderFrom(ContentInfo info) {
      return new ContentInfo.Builder(info);
   }

   public static void noop() {
   }
}
