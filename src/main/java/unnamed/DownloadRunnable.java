/*
 * run calls E on the stored downloader; the index is kept only as a public field.
 */
package unnamed;

public final class DownloadRunnable implements Runnable {
	public final int index;
	public final com.sigmob.sdk.downloader.f downloader;

	public DownloadRunnable(com.sigmob.sdk.downloader.f downloader, int index) {
		this.index = index;
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		this.downloader.E();
	}
}
