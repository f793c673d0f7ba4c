/*
 * Stores avatar bitmaps as PNG files in one folder on external storage, using the key as the file
 * name. loadEntries turns file names back into AvatarEntry values by splitting them on
 * underscores. A saved file is listed only if its key has that three-part form.
 */
package com.nd.commplatform.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nd.commplatform.entry.AvatarEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Avatar files of one user folder (sns/<dir> on external storage), named "id_type_md5". */
final class PlanWordSync {

	private final File dir;

	PlanWordSync(String dir) {
		this.dir = new File(Environment.getExternalStorageDirectory(), "sns/" + dir);
	}

	final void saveBitmap(String key, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Creates the sns folder and the user folder on the first save.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
			// The quality value of 100 has no effect on lossless PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void deleteBitmap(String key) {
		new File(dir, key).delete();
	}

	final Bitmap loadBitmap(String key) {
		return BitmapFactory.decodeFile(new File(dir, key).getPath());
	}

	final ArrayList loadEntries() {
		ArrayList entries = new ArrayList();
		String[] names = dir.list();
		// dir.list returns null when the folder does not exist yet, which gives an empty list.
		for (int i = 0; names != null && i < names.length; i++) {
			String[] parts = names[i].split("_");
			// Names without exactly three parts are skipped. The middle part must parse as an int.
			if (parts.length == 3) {
				AvatarEntry entry = new AvatarEntry();
				entry.setId(parts[0]);
				entry.setType(Integer.parseInt(parts[1]));
				entry.setMd5(parts[2]);
				entries.add(entry);
			}
		}
		return entries;
	}
}
