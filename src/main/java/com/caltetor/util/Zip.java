package com.caltetor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Support methods to zip or unzip bytes.
 */
public class Zip {

	/**
	 * use default compression level -1 <br> refer to deflate(byte[] input, int level)
	 */
	public static byte[] deflate(byte[] aarrbyte_Input) {
		return deflate(aarrbyte_Input, Deflater.DEFAULT_COMPRESSION);
	}
	
	/**
	 * use ZLIB to compress various data input.
	 * 
	 * @param aarrbyte_Input the data should be compressed.
	 * @param ai_Level the compression level; not applied, the default level is used.
	 * @return the compressed data.
	 */
	public static byte[] deflate(byte[] aarrbyte_Input, int ai_Level) {
		if (aarrbyte_Input == null) {
			System.out.println("Zip.deflate(): aarrbyte_Input is null");
			return null;
		}
		
		Deflater ldflt_Deflater = new Deflater();
		ldflt_Deflater.setInput(aarrbyte_Input);
		// finish() must come before the loop, or finished() never turns true and the loop does not
		// end.
		ldflt_Deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(aarrbyte_Input.length);
		try {
			byte[] buf = new byte[1024];
			// Output is produced in chunks of up to 1024 bytes, and the stream grows past its
			// initial input-length capacity as needed.
			while (!ldflt_Deflater.finished()) {
				int got = ldflt_Deflater.deflate(buf);
				bos.write(buf, 0, got);
			}
		} finally {
			ldflt_Deflater.end();
			try {
				bos.close();
				} catch (IOException e) {
					System.out.println("Zip.deflate(): " + e.getMessage());
				}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
		return bos.toByteArray();
	}

	/**
	 * use ZLIB to decompress the data. 
	 * 
	 * @param aarrbyte_Input the bytes inputed.
	 * @return the decompressed data. 
	 */
	public static byte[] inflate(byte[] aarrbyte_Input) throws DataFormatException {
		if (aarrbyte_Input == null) {
			System.out.println("Zip.inflate(): aarrbyte_Input is null");
			return null;
		}

		Inflater liflt_Inflater = new Inflater();
		liflt_Inflater.setInput(aarrbyte_Input);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(aarrbyte_Input.length);
		try {
			byte[] buf = new byte[1024];
			// Expects zlib-wrapped data as deflate produces it. Corrupt data throws
			// DataFormatException, and so does data that ends early or needs a preset dictionary.
			while (!liflt_Inflater.finished()) {
				int got = liflt_Inflater.inflate(buf);
				if (got == 0 && (liflt_Inflater.needsInput() || liflt_Inflater.needsDictionary())) {
					throw new DataFormatException("Zip.inflate(): the input ends early or needs a preset dictionary");
				}
				bos.write(buf, 0, got);
			}
		} finally {
			liflt_Inflater.end();
			try {
				bos.close();
			} catch (IOException e) {
				System.out.println("Zip.inflate(): " + e.getMessage());
			}
		}
		return bos.toByteArray();
	}
}
