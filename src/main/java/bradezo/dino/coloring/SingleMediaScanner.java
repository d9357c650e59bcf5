package bradezo.dino.coloring;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Has the media scanner add one saved file to the gallery; the connection closes once the scan is
 * done.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private final MediaScannerConnection mConnection;
	private final File mFile;

	public SingleMediaScanner(Context context, File f)
	{
		mFile = f;
		mConnection = new MediaScannerConnection(context, this);
		// The file is stored before connect(), because the scan only starts in
		// onMediaScannerConnected, which reads it.
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected()
	{
		mConnection.scanFile(mFile.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		// The connection stays open until this scan reports back. Path and URI are not used.
		mConnection.disconnect();
	}
}
