/*
 * Chooses one RandomSource when the class loads: ThreadLocalRandomSource when SdkVersion.value is
 * known and below 34, otherwise PlatformRandomSource, including when that value is null.
 */
package unnamed;

public abstract class ThreadStrategyHolder {
   public static final RandomSource implementation;

   static {
      Integer sdkVersion = SdkVersion.value;
      RandomSource source;
      if (sdkVersion != null && sdkVersion < 34) {
         source = new ThreadLocalRandomSource();
      } else {
         source = new PlatformRandomSource();
      }

      implementation = source;
   }

   public ThreadStrategyHolder() {
   }

   public ThreadStrategyHolder(int ignored) {
   }
}
