package eman.y.deafanddumb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;

/**
 * The copy and extraction start as soon as the object is built, one run per instance.
 */
public class CopyAndExtract {
	// Copies a zipped asset into the save path and extracts it there

	private ProgressDialog pDialog;
	Activity ctx;
	String assestFile, savePath;
	
	CopyAndExtract(Activity _ctx,String _assestFile,String _savePath)
	{
				ctx = _ctx;
				assestFile = _assestFile;
				savePath = _savePath;
				new DoTheWork().execute("");
	}
	
	class DoTheWork extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// ctx must be an Activity because a ProgressDialog needs a window to show in.
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("downloading the library ");

			pDialog.setIndeterminate(true);

			pDialog.setCancelable(false);

			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			String returnValue = "done";

			// create the directory to save files
			File savedDirectory = new File(savePath);
			if (!savedDirectory.exists()) {
				savedDirectory.mkdir();
			}
			try {

				// The asset is copied to tmp.zip first because ZipFile opens a path on disk, not
				// an asset stream. The copy is deleted after extraction. Both streams are closed
				// even when the copy fails.
				try (InputStream is = ctx.getAssets().open(assestFile);
						OutputStream bos = new FileOutputStream(savePath + "/tmp.zip")) {

					byte[] data = new byte[1024];

					int count;
					while ((count = is.read(data)) > 0) {
						bos.write(data, 0, count);
					}
					bos.flush();
				}

				// extracting
				ZipFile zipFile = new ZipFile(savePath + "/tmp.zip");
				zipFile.extractAll(savePath);
				File fdelete = new File(savePath + "/tmp.zip");

				fdelete.delete();
			} catch (Exception e) {
				// Any failure (missing asset, no storage, bad archive) becomes the text shown in
				// the toast.
				returnValue = "error" + e.toString();
			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("done")) {
				Toast.makeText(ctx, "Done", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
			}
			pDialog.dismiss();
		}

	}
}
