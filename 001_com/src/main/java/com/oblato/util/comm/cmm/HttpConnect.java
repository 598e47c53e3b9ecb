/*
 * Sends requests to a device over HTTP in four forms: a fixed-width text protocol for commands and
 * chunked file transfer, SNMP PDUs posted as raw bytes, XML-RPC calls carrying a session cookie,
 * and plain file streams beside XML-RPC. Each text-protocol exchange writes a header built by
 * uploadFileHeader (96 bytes when every field fits its width), then a body. It then parses a
 * 96-byte reply header in receiveMessage or receiveFile. Payloads over MAX_FILE_SEGMENT_SIZE are
 * sent as START, CONTINUE and FINISH segments, each its own POST, and the file name the server
 * returns is carried forward in the request message. All URLs are built by appending to strUrl, so
 * setUrl must be called first.
 */
package com.oblato.util.comm.cmm;

import com.netaphor.snmp.CommunityTarget;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.Message;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDU;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.snmp.SnmpPDU;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransport;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransportFactory;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class HttpConnect {
	/**
	 * receiveMessage and receiveFile need one read to return exactly this many bytes, and reject
	 * the reply otherwise.
	 */
	private static final int HEADER_LENGTH = 96; //2+8+12+4+6+12+52

	/**
	 * Largest chunk sent in one upload POST, and also the threshold: an uncompressed file or a
	 * compressed payload over this size goes through uploadBigFile instead of a single NORMAL
	 * segment.
	 */
	private static final int MAX_FILE_SEGMENT_SIZE = 200000;
	/**
	 * Direction codes passed to uploadFileHeader; each picks a two-letter header prefix, and
	 * START, CONTINUE and FINISH mark the first, middle and last segments of a chunked upload.
	 */
	private static final int NORMAL = 0;
	private static final int START = 1;
	private static final int CONTINUE = 2;
	private static final int FINISH = 3;

	/**
	 * Send failures are rethrown with err_msg_send after their cause is logged, and malformed
	 * replies raise OutOfSyncException with err_msg_invalid_msg.
	 */
	private static String err_msg_send = "Error sending message";
	private static String err_msg_invalid_msg = "Error receiving message";

	private HttpConnect _hc;

	/**
	 * Base URL that every request path is appended to; some paths are appended with a leading
	 * slash and some without, so the joined URL depends on how this value ends.
	 */
	private String strUrl;
	private XmlRpcClient client;
	/**
	 * SNMP codec state reused by every sendSnmp call on this instance: commTarget is overwritten
	 * with the message secret before each encode, msgCodec holds the encoded and then the received
	 * bytes, and commu is passed to decode.
	 */
	private OctetString commu = new OctetString();
	private CommunityTarget commTarget = new CommunityTarget();
	private Message msgCodec = new Message();

	void setUrl(String url) {
		strUrl = url;
	}

	String getUrl() {
		return strUrl;
	}

	/**
	 * Posts one command message and returns the parsed reply; if the session must be renewed, no
	 * body is sent and a synthetic rc -2 reply is returned instead.
	 */
	CSMessage sendRequest(CSMessage cssmsg, TimedProcessMessageThread timedThread) throws IOException {
		URL url;

		// Category 4 with id 331 goes to the sync CLI endpoint; every other message goes to the
		// general command endpoint.
		if ((cssmsg.getMessageCategory() == 4) && (cssmsg.getMessageId() == 331)) {
			url = new URL(strUrl + "cmm/sync/cli");
		} else {
			url = new URL(strUrl + "cmm/cmd");
		}

		URLConnection connection = timedOpenConnection(url);

		connection.setDoOutput(true);
		connection.setUseCaches(false);

		OutputStream outputStream = connection.getOutputStream();
		DataOutputStream outputDataStream = new DataOutputStream(new BufferedOutputStream(outputStream));

		// The check comes after the output stream is opened, so that stream is closed before the
		// timeout reply is returned.
		if (forceRelogin(timedThread)) {
			outputDataStream.close();
			return getSidTimeoutMessage(cssmsg.getMessageCategory(), cssmsg.getMessageId());
		}

		try {
			sendMessage(outputDataStream, cssmsg);
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw new IOException(err_msg_send);
		} finally {
			outputDataStream.close();
		}

		// Reading the input stream completes the request; receiveMessage then needs the full
		// 96-byte header or throws OutOfSyncException.
		InputStream inputStream = connection.getInputStream();
		BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream);

		try {
			CSMessage msg = receiveMessage(bufferInputStream);
			return msg;
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw e;
		} finally {
			bufferInputStream.close();
		}
	}

	/**
	 * Chooses between one NORMAL upload and the segmented path. readFileBytes returns null for an
	 * uncompressed file over MAX_FILE_SEGMENT_SIZE, so uploadBigFile streams it from disk; a
	 * compressed payload over the limit is already in memory and is sliced from the array.
	 */
	CSMessage uploadFile(CSMessage cssmsg, TimedProcessMessageThread timedThread) throws IOException {
		CommLogger.tprintln("RSServer", "RSServer:uploadFile() URL:" + strUrl);
		CSMessage msg;
		byte[] bytes = readFileBytes(cssmsg);
		if ((null == bytes) || (bytes.length > MAX_FILE_SEGMENT_SIZE)) {
			msg = uploadBigFile(cssmsg, bytes, timedThread);
		} else {
			// Small payload: one POST at offset 0, with the total size and the segment size equal.
			msg = uploadFileSegment(cssmsg, bytes.length, bytes, 0, bytes.length, NORMAL, timedThread);
		}
		return msg;
	}

	/**
	 * Sends the request message to the download endpoint and passes the same connection to
	 * receiveFile, which writes the body to the named file or returns it as contents.
	 */
	CSMessage downloadFile(CSMessage cssmsg, TimedProcessMessageThread timedThread) throws IOException {
		String filename = cssmsg.getFileName();
		CommLogger.tprintln("RSServer", "RSServer:downloadFile() URL:" + strUrl);

		URL url = new URL(strUrl + "/cmm_download/cmd");
		URLConnection connection = timedOpenConnection(url);

		connection.setDoOutput(true);
		connection.setUseCaches(false);

		OutputStream outputStream = connection.getOutputStream();
		DataOutputStream outDataStream = new DataOutputStream(new BufferedOutputStream(outputStream));

		if (forceRelogin(timedThread)) {
			outDataStream.close();
			return getSidTimeoutMessage(cssmsg.getMessageCategory(), cssmsg.getMessageId());
		}

		try {
			sendMessage(outDataStream, cssmsg);
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw new IOException(err_msg_send);
		} finally {
			outDataStream.close();
		}

		try {
			CSMessage msg = receiveFile(connection, filename, timedThread, cssmsg.isCompressionRequired(), cssmsg.getImageHeader());
			CommLogger.tprintln("RSServer", msg.getMessage());
			return msg;
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			// Any read failure is wrapped in the localized E_download message, with the file name
			// and the cause's text.
			throw new IOException(MessageFormat.format(RSServer.resource.getString("E_download"), filename, e.getMessage()));
		}
	}

	/**
	 * The header length is String.length(), which matches the body because writeBytes emits one
	 * byte per char and drops each char's high byte.
	 */
	void sendMessage(DataOutputStream outputstream, CSMessage csmsg) throws IOException {
		uploadFileHeader(outputstream, csmsg, csmsg.getMessage().length(), NORMAL);
		outputstream.writeBytes(csmsg.getMessage());
		outputstream.flush();
	}

	/**
	 * Parses a reply. It reads a 96-byte header at fixed offsets (rc 2-10, length 10-22, category
	 * 22-26, id 26-32, the rest ignored), then length bytes of UTF-8 body. A negative rc stores
	 * the body as the error message, otherwise as the message.
	 */
	public CSMessage receiveMessage(BufferedInputStream inputStream) throws IOException {
		int i = 0;
		int nRC = 0;

		CSMessage csmsg = new CSMessage();
		byte[] bytes = new byte[200];

		// A single read must return all 96 bytes; a short read counts as loss of sync even if more
		// bytes would follow.
		i = inputStream.read(bytes, 0, HEADER_LENGTH);
		if (i != HEADER_LENGTH) {
			throw new OutOfSyncException(err_msg_invalid_msg);			
		}

		String strHeader = new String(bytes, 0, HEADER_LENGTH);

		// Only the "RS" prefix is accepted in a reply; any other start means the stream is not
		// aligned on a header.
		if (!strHeader.startsWith("RS")) {
			CommLogger.tprintln("RSServer", "HttpConnect: Out of Sync with server!");
			CommLogger.tprintln("RSServer", "MessageHead:" + strHeader);
			throw new OutOfSyncException(err_msg_invalid_msg);
		}

		// Example: rc "0" padded to 8 chars, length "25" padded to 12, category "4" padded to 4
		// and id "331" padded to 6 trim and parse to 0, 25, 4 and 331. A blank or non-numeric
		// field makes parseInt throw NumberFormatException, which is not an IOException.
		String strRC = strHeader.substring(2, 10).trim();
		String strLen = strHeader.substring(10, 22).trim();
		String strCat = strHeader.substring(22, 26).trim();
		String strId = strHeader.substring(26, 32).trim();

		nRC = Integer.parseInt(strRC);
		csmsg.setRc(nRC);
		csmsg.setMessageCategory(Integer.parseInt(strCat));
		int n = Integer.parseInt(strId);
		csmsg.setMessageId(n);

		int nLen = Integer.parseInt(strLen);

		// A negative id or length is rejected; category and rc may be negative, and a negative rc
		// marks an error reply.
		if ((n < 0) || (nLen < 0)) {
			throw new OutOfSyncException(err_msg_invalid_msg);
		}

		int count = Integer.parseInt(strLen);	
		if (count > 0) {
			// readBytes stops early at end of stream, so a shorter array means the body was cut
			// off.
			bytes = readBytes(inputStream, count);

			if (bytes.length != count) {
				throw new OutOfSyncException(err_msg_invalid_msg);
			}

			String strMessage = new String(bytes, 0, count, Charset.forName("UTF-8"));
			if (nRC < 0) {
				csmsg.setErrorMessage(strMessage);
			} else {
				csmsg.setMessage(strMessage);
			}
		}
		return csmsg;
	}

	/**
	 * Sends a payload in segments of at most MAX_FILE_SEGMENT_SIZE. With bytes null it streams
	 * from the file after skipping getBytesToSkip bytes, reusing one buffer; otherwise it slices
	 * the given array. Example with 450000 bytes: START 200000, CONTINUE 200000, then 50000
	 * remain, so the last goes as FINISH and i ends at 450000.
	 */
	private CSMessage uploadBigFile(CSMessage cssmsg, byte[] bytes, TimedProcessMessageThread timedThread) throws IOException {
		int i = 0;
		int size = 0;
		int direction = START;
		CSMessage msg = new CSMessage();
		BufferedInputStream inputstream = null;

		try {
			// read in file
			if (null == bytes) {
				File file = new File(cssmsg.getFileName());
				FileInputStream inputfilestream = new FileInputStream(file);
				inputstream = new BufferedInputStream(inputfilestream);
				if (0 < cssmsg.getBytesToSkip()) {
					inputstream.skip(cssmsg.getBytesToSkip());
				}
				bytes = new byte[MAX_FILE_SEGMENT_SIZE];
				// The total to send is the file length minus the skipped prefix; the int cast
				// needs the file to fit in an int.
				size = ((int) file.length()) - cssmsg.getBytesToSkip();
			} else {
				size = bytes.length;
			}

			CommLogger.tprintln("RSServer", "uploadBigFile: size=" + size);

			int len;
			int offset;
			while (i < size) {
				len = 0;
				offset = 0;
				if (null != inputstream) {
					// In file mode each segment is whatever one read returns, up to the buffer
					// size, and starts at offset 0 of the reused buffer.
					len = inputstream.read(bytes);
					if (-1 == len) {
						throw new IOException("EOF error reading file for upload: " + cssmsg.getFileName());
					}
				} else {
					len = Math.min(size - i, MAX_FILE_SEGMENT_SIZE);
					offset = i;
				}

				CommLogger.tprintln("RSServer", "RSServer:uploading seg:" + i + " + " + len);
				msg = uploadFileSegment(cssmsg, size, bytes, offset, len, direction, timedThread);
				// uploadFileSegment returns the segment size in the category field, so i counts
				// the bytes sent so far.
				i += msg.getMessageCategory();// number of bytes uploaded	
				// Progress is i over size; for example 200000 of 450000 gives about 0.44.
				Double progress = new Double((double)i / (double) size);
				timedThread.notifyProgress(new MessangerEvent(timedThread, MessangerEvent.UPLOADING_FILE_PERCENT, progress));
				//the last segment has been sent
				if (direction == FINISH) {
					// Stopping after FINISH ends the upload even if size was not reached; the
					// check after the loop reports that case.
					break;
				}
				// The START to CONTINUE switch comes before the remaining-size test, so a
				// two-segment payload goes START then FINISH. Example with 300000 bytes: START
				// sends 200000, then 100000 remain, so the next segment is FINISH.
				if (direction == START) {
					direction = CONTINUE;
				}
				//if done sending set FINISH flag
				if ((size - i) <= MAX_FILE_SEGMENT_SIZE) {
					direction = FINISH;
				}
			}

			// Any mismatch between the bytes reported sent and the total raises the localized
			// E_upload error.
			if (i != size) {
				throw new IOException(MessageFormat.format(RSServer.resource.getString("E_upload"), cssmsg.getFileName()));
			}
			// Restores the caller's category, since the last segment reply carried the byte count
			// there.
			msg.setMessageCategory(cssmsg.getMessageCategory());
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", "RSServer.uploadBigFile() recv: " + e.toString());
			CommLogger.printStackTrace(e);
			throw e;
		} finally {
			if (null != inputstream) {
				inputstream.close();
			}
		}
		return msg;
	}

	/**
	 * Loads the upload payload into memory, gzipped when the message asks for compression. It
	 * returns null instead so that an uncompressed file over MAX_FILE_SEGMENT_SIZE is sent in
	 * streamed segments. A file name takes priority over inline contents; with neither, it throws.
	 */
	private static byte[] readFileBytes(CSMessage cssmsg) throws IOException {
		FileInputStream inputfilestream;
		BufferedInputStream inputstream;
		String filename = cssmsg.getFileName();

		if ((filename == null || (filename != null && filename.length() == 0)) && (cssmsg.getFileContents() == null)) {
			throw new IOException("Please specify a non-empty file name/contents.");
		}

		//if the file name is specified
		if ((filename != null) && (filename.length() > 0)) {
			//if compression is not used and the file is too big
			if (!cssmsg.isCompressionUsed() && (new File(filename)).length() > MAX_FILE_SEGMENT_SIZE) {
				// The size test uses the full file length, ignoring bytesToSkip; with compression
				// on, the file is read and gzipped in memory whatever its size.
				return null;
			}

			//first read in all the data to send
			inputfilestream = new FileInputStream(cssmsg.getFileName());
			inputstream = new BufferedInputStream(inputfilestream);
			try {
				if (0 < cssmsg.getBytesToSkip()) {
					inputstream.skip(cssmsg.getBytesToSkip());
				}

				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				OutputStream stream;

				//if compression is used
				if (cssmsg.isCompressionUsed()) {
					stream = new GZIPOutputStream(bytestream);
				} else {
					stream = bytestream;
				}

				try {
					byte[] buffer = new byte[1000];
					// Copies while available() reports readable bytes, each chunk at most 1000
					// bytes.
					while (0 < inputstream.available()) {
						stream.write(buffer, 0, inputstream.read(buffer, 0, buffer.length));
					}
				} finally {
					//when done close the stream
					stream.close();
				}

				// Closing the gzip stream in the inner finally writes its trailer, so the array
				// returned here is complete.
				return bytestream.toByteArray();
			} finally {
				inputstream.close();
			}
			//else no file name was specified, so upload the file contents
		} else {
			//if compression is used
			if (cssmsg.isCompressionUsed()) {
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				GZIPOutputStream stream = new GZIPOutputStream(bytestream);
				// Inline contents become bytes in the charset named by their XML declaration, and
				// are then gzipped.
				byte[] bytes = getBytesByEncoding(cssmsg.getFileContents());
				stream.write(bytes, 0, bytes.length);
				stream.close();
				return bytestream.toByteArray();
			}

			//else return the data that is to be written to file
			return getBytesByEncoding(cssmsg.getFileContents());
		}
	}

	/**
	 * Encodes text in the encoding named by its XML declaration, or in the platform default when
	 * none is named, the name is unsupported, or the text has no "?>". Example: for <?xml
	 * version="1.0" encoding="UTF-8"?> the part before "?>" splits on "=" into three pieces. The
	 * second ends in encoding, so the third, "UTF-8" with its quotes blanked and trimmed, is used.
	 */
	private static byte[] getBytesByEncoding(String file_contents) {
		if (file_contents == null) {
			return null;
		}

		byte bytes[];

		try {
			// With no "?>" in the text, indexOf gives -1, substring throws, and the generic catch
			// below falls back to the default charset.
			String fStr = file_contents.substring(0, file_contents.indexOf("?>"));
			String arry[] = fStr.split("=");
			String encoding = null;

			for (int i = 0; i < arry.length; i++) {
				if ((arry[i].trim().toLowerCase()).endsWith("encoding")) {
					// If "encoding" ends the last piece, arry[i + 1] throws, and the default
					// charset is used as well.
					encoding = arry[i + 1].replace('\"', ' ').trim();
					break;
				}
			}

			if (encoding != null) {
				bytes = file_contents.getBytes(encoding);
			} else {
				bytes = file_contents.getBytes();
			}
		} catch (UnsupportedEncodingException uEE) {
			CommLogger.tprintln("RSServer", uEE.toString());
			bytes = file_contents.getBytes();
		} catch (Exception e) {
			CommLogger.tprintln("RSServer", e.toString());
			bytes = file_contents.getBytes();
		}

		return bytes;
	}

	/**
	 * Reads a download reply: a header as in receiveMessage, then count body bytes. An
	 * uncompressed download to a named file goes to a temp file beside it, prefixed by header, and
	 * is renamed into place. Compressed and unnamed downloads are buffered in memory and gunzipped
	 * when compressed. They are then written to the file or returned as UTF-8 contents.
	 */
	CSMessage receiveFile(URLConnection connection, String filename, TimedProcessMessageThread timedThread, boolean use_compression, byte[] header) throws IOException {
		int i = 0;
		int nRC = 0;
		CSMessage csmsg = new CSMessage();
		CommLogger.tprintln("RSServer", "Receiving Messages...");

		File file = null;
		File tempFile = null;
		//if the file name was specified
		if ((filename != null) && (filename.length() > 0)) {
			file = new File(filename);
			//if compression is not used
			if (!use_compression) {
				// The temp file sits in the target's directory, named after it with a .tmp suffix,
				// so the final step is a rename within that directory.
				tempFile = File.createTempFile(file.getName() + ".", ".tmp", file.getParentFile());
			}
		}

		InputStream inputstream = connection.getInputStream();
		BufferedInputStream inputbufstream = new BufferedInputStream(inputstream);
		ByteArrayOutputStream bytestream = null;
		int count = 0;
		int numBytes = 0;

		try {
			byte[] bytes = new byte[100];
			// The header buffer holds 100 bytes, enough for the 96 read here.
			int total = inputbufstream.read(bytes, 0, HEADER_LENGTH);
			CommLogger.tprintln("RSServer", "total header bytes read = " + total);
			if (total != HEADER_LENGTH) {
				throw new OutOfSyncException(err_msg_invalid_msg);				
			}

			String strHeader = new String(bytes, 0, HEADER_LENGTH);
			CommLogger.tprintln("RSServer", strHeader);

			if (!strHeader.startsWith("RS")) {
				CommLogger.tprintln("RSServer", "Out of Sync with server");
				throw new OutOfSyncException(err_msg_invalid_msg);
			}

			String strRC = strHeader.substring(2, 10).trim();
			String strLen = strHeader.substring(10, 22).trim();
			String strCat = strHeader.substring(22, 26).trim();
			String strId = strHeader.substring(26, 32).trim();

			nRC = Integer.parseInt(strRC);
			csmsg.setRc(nRC);
			csmsg.setMessageCategory(Integer.parseInt(strCat));
			int n = Integer.parseInt(strId);
			csmsg.setMessageId(n);
			count = Integer.parseInt(strLen);

			if ((n < 0) || (count < 0)) {
				throw new OutOfSyncException(err_msg_invalid_msg);
			}

			// An error reply's body is the error text, decoded here with the platform charset
			// rather than UTF-8; with no body the error text is "unknown".
			if (nRC < 0) {
				int nLen = Integer.parseInt(strLen);
				if (nLen > 0) {
					bytes = readBytes(inputbufstream, nLen);
					if (bytes.length != nLen) {
						throw new OutOfSyncException(err_msg_invalid_msg);
					}
					csmsg.setErrorMessage(new String(bytes, 0, nLen));
					return csmsg;
				} else {
					csmsg.setErrorMessage("unknown");
					return csmsg;
				}
			}

			OutputStream outputfilestream;

			//if using a temporary file
			if (null != tempFile) {
				// When given, the image header precedes the body in the temp file; for in-memory
				// downloads it is written later, before the buffered bytes.
				outputfilestream = new FileOutputStream(tempFile);
				outputfilestream = new BufferedOutputStream(outputfilestream);
				//if the image header is specified
				if (null != header) {
					outputfilestream.write(header);
				}
			} else {				
				bytestream = new ByteArrayOutputStream();
				outputfilestream = bytestream;
			}

			byte[] byteBuffer = new byte[4096];
			int numBytesReadInStore = 0;
			int totalBytesToRead = count;

			//while there are bytes left to read
			while (numBytes < totalBytesToRead) {
				int nReadLen = inputbufstream.read(byteBuffer, 0, byteBuffer.length);

				//keep the thread marked as active while data arrives
				timedThread.setActive(true);

				//if read until end
				if (-1 == nReadLen) {
					break;
				}

				numBytes += nReadLen;
				//writing bytes to some output stream
				outputfilestream.write(byteBuffer, 0, nReadLen);
				outputfilestream.flush();

				// Logs about every tenth of the expected total, because the threshold rises by
				// count/10 after each log line. For a count under 10 the step is 0 and every read
				// is logged.
				if (numBytes >= numBytesReadInStore) {
					CommLogger.tprintln("RSServer", "Receiving file:" + numBytes + " bytes.");
					numBytesReadInStore += (totalBytesToRead / 10);
				}
			}
			outputfilestream.close();
		} finally {
			inputbufstream.close();
		}

		CommLogger.tprintln("RSServer", "Done, received " + numBytes + " of " + count
			+ " bytes.");

		//if not all bytes were received
		if (numBytes != count) {
			// A short body discards the temp file and fails with the localized E_download message
			// and an empty cause.
			if (null != tempFile) {
				tempFile.delete();
			}
			//throw a Server Error
			throw new IOException(MessageFormat.format(
				RSServer.resource.getString("E_download"), filename, ""));
		}

		//if compression is used
		if (use_compression) {
			//decompress data
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytestream.toByteArray());
			// Compressed data is in bytestream here, because tempFile is created only when
			// compression is off.
			GZIPInputStream gunzipinput = new GZIPInputStream(bytearrayinputstream);
			bytestream = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Decompresses while available() reports more; GZIPInputStream reports 0 once its end
			// is reached.
			while (0 < gunzipinput.available()) {
				int nReadLen = gunzipinput.read(buf);
				if (-1 == nReadLen) {
					break;
				}
				bytestream.write(buf, 0, nReadLen);
			}
			CommLogger.tprintln("RSServer", "Decompressed file: " + bytestream.size() + " bytes.");
		}

		//if the file name was specified
		if (null != file) {
			//if there is a temporary file
			if (null != tempFile) {
				//if the file exists
				if (file.exists()) {
					//remove the file
					file.delete();
				}
				//rename the file
				if (!tempFile.renameTo(file)) {
					// A failed rename is logged, and the method still returns the reply.
					CommLogger.tprintln("RSServer", "Error renaming temporary file: tempFile");
				}				
			} else {
				FileOutputStream fileoutputstream = new FileOutputStream(file);
				BufferedOutputStream bufferoutputstream = new BufferedOutputStream(fileoutputstream);
				//if the image file header is specified
				if (null != header) {
					bufferoutputstream.write(header);
				}
				//write the bytes to file
				bytestream.writeTo(bufferoutputstream);
				bufferoutputstream.close();
			}
		} else {
			// With no file name, the body becomes the reply's file contents, decoded as UTF-8 and
			// trimmed.
			csmsg.setFileContents((bytestream.toString("UTF-8")).trim());
		}

		return csmsg;
	}

	/**
	 * Sends one segment as its own POST: a header with direction and totalSize, then segSize bytes
	 * from offset. For START and CONTINUE a nonzero rc throws. A zero rc reply body becomes the
	 * message's file name, which the next CONTINUE or FINISH header sends in its 40-character
	 * field. The returned reply carries segSize in its category field.
	 */
	private CSMessage uploadFileSegment(CSMessage cssmsg, int totalSize, byte[] bytes, int offset, int segSize, int direction, TimedProcessMessageThread timedThread) throws IOException {

		CommLogger.tprintln("RSServer", "RSServer: uploadFileSegment():" + totalSize + " + " + segSize + " flag: " + direction);

		URL url = new URL(strUrl + "/cmm_upload/cmd");

		URLConnection connection = timedOpenConnection(url);

		connection.setDoOutput(true);
		connection.setUseCaches(false);


		OutputStream outputstream = connection.getOutputStream();

		DataOutputStream outputdatastream = new DataOutputStream(new BufferedOutputStream(outputstream));

		if (forceRelogin(timedThread)) {
			outputdatastream.close();
			return getSidTimeoutMessage(cssmsg.getMessageCategory(), cssmsg.getMessageId());
		}

		timedThread.setActive(true);

		try {
			uploadFileHeader(outputdatastream, cssmsg, segSize, direction, totalSize);

			outputdatastream.write(bytes, offset, segSize);

			outputdatastream.flush();
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw e;
		} finally {
			outputdatastream.close();
		}

		InputStream inputstream = connection.getInputStream();
		BufferedInputStream inputbufstream = new BufferedInputStream(inputstream);
		CSMessage csmsg = null;

		try {
			csmsg = receiveMessage(inputbufstream);

			// FINISH and NORMAL replies are returned even when rc is nonzero, leaving the caller
			// to inspect it.
			if ((START == direction) || (CONTINUE == direction)) {
				if (csmsg.getRc() != 0) {
					//throw the network warning
					throw new IOException("error: " + csmsg.getErrorMessage());					
				}
			}

			CommLogger.tprintln("RSServer", "Received resp:" + csmsg.getMessage());

			//the server answers start and continue segments with the file name to use
			if ((START == direction) || (CONTINUE == direction)) {
				if (csmsg.getRc() == 0) {
					cssmsg.setFileName(csmsg.getMessage());
				}
			}
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			CommLogger.printStackTrace(e);
			throw e;
		} finally {
			inputbufstream.close();
		}
		// Overwrites the reply's category with the byte count that uploadBigFile adds to its
		// running total.
		csmsg.setMessageCategory(segSize);

		return csmsg;
	}

	/**
	 * Passes headSize as totalSize, which the header writes only for CONTINUE and FINISH.
	 */
	private void uploadFileHeader(DataOutputStream outputstream, CSMessage msg, int headSize, int direction) throws IOException {
		uploadFileHeader(outputstream, msg, headSize, direction, headSize);
	}

	/**
	 * Writes the fixed-width request header: a two-letter prefix from direction and compression,
	 * then version (8), length (12), category (4), id (6) and session id (12). These are followed
	 * by total size (12) plus file name (40), or by 52 spaces. Values are left-aligned,
	 * space-padded and never cut, so each must fit its width for the 96-byte layout to hold.
	 */
	private void uploadFileHeader(DataOutputStream outputstream, CSMessage msg, int headSize, int direction, int totalSize) throws IOException {
		StringBuffer strbuffer = new StringBuffer();
		int nCount = 0;
		// Compression Code start
		boolean bCompression = msg.isCompressionUsed();
		// Prefixes are RS/CS for a single message, ST/SC for start, CT/CC for continue and FN/FC
		// for finish, the second of each pair when compression is used.
		switch (direction) {
			case START:
				if (bCompression) {
					strbuffer.append("SC");
				} else {
					strbuffer.append("ST");
				}
				break;
			case CONTINUE:
				if (bCompression) {
					strbuffer.append("CC");
				} else {
					strbuffer.append("CT");
				}
				break;
			case FINISH:
				if (bCompression) {
					strbuffer.append("FC");
				} else {
					strbuffer.append("FN");
				}
				break;
			case NORMAL:
			default:
				if (bCompression) {
					strbuffer.append("CS");
				} else {
					strbuffer.append("RS");
				}
		}
		// Compression Code end
		String stringversion = msg.getVersion();
		strbuffer.append(stringversion);
		nCount = stringversion.length();
		for (; nCount < 8; nCount++) {
			strbuffer.append(" ");
		}

		String stringmessagelength;
		// Example: a 200000-byte segment is sent with length 210000, while a NORMAL message of 25
		// bytes is sent with 25.
		if (direction == NORMAL) {
			stringmessagelength = String.valueOf(headSize);
		} else {
			//segment lengths are sent offset by 10000
			stringmessagelength = String.valueOf(headSize + 10000);
		}
		strbuffer.append(stringmessagelength);
		nCount = stringmessagelength.length();
		for (; nCount < 12; nCount++) {
			strbuffer.append(" ");
		}


		String stringmessagetype = String.valueOf(msg.getMessageCategory());
		strbuffer.append(stringmessagetype);
		nCount = stringmessagetype.length();
		for (; nCount < 4; nCount++) {
			strbuffer.append(" ");
		}

		String stringmessageid = String.valueOf(msg.getMessageId());
		strbuffer.append(stringmessageid);
		nCount = stringmessageid.length();
		for (; nCount < 6; nCount++) {
			strbuffer.append(" ");
		}

		// getSid must not return null, since its length is taken for padding.
		String SID = msg.getSid();
		strbuffer.append(SID);
		nCount = SID.length();
		for (; nCount < 12; nCount++) {
			strbuffer.append(" ");
		}

		// CONTINUE and FINISH carry the total size and the file name the server returned for an
		// earlier segment; START and NORMAL fill these 52 bytes with spaces.
		if ((FINISH == direction) || (CONTINUE == direction)) {
			String stringimageoffset = String.valueOf(totalSize);
			strbuffer.append(stringimageoffset);
			nCount = stringimageoffset.length();
			for (; nCount < 12; nCount++) {
				strbuffer.append(" ");
			}

			String stringostid = msg.getFileName();
			strbuffer.append(stringostid);
			nCount = stringostid.length();
			for (; nCount < 40; nCount++) {
				strbuffer.append(" ");
			}
		} else {
			for (nCount = 0; nCount < 52; nCount++) {
				strbuffer.append(" ");
			}
		}
		outputstream.writeBytes(strbuffer.toString());
		outputstream.flush();
	}

	/**
	 * Opens the connection with the JDK defaults; no timeouts are set here.
	 */
	static URLConnection timedOpenConnection(URL url) throws IOException {
		return url.openConnection();
	}

	/**
	 * Posts an SNMP PDU encoded with the message secret as both read and write community and
	 * version 1. It then decodes the reply body into an SnmpPDU. No relogin check or session
	 * cookie is used on this path.
	 */
	SnmpPDU sendSnmp(SnmpMessage snmpmsg, TimedProcessMessageThread timedThread) throws IOException {
		URL url;
		
		url = new URL(strUrl + "/snmp/request");

		URLConnection connection = timedOpenConnection(url);

		connection.setDoOutput(true);
		connection.setUseCaches(false);

		OutputStream outputStream = connection.getOutputStream();

		DataOutputStream outputDataStream = new DataOutputStream(new BufferedOutputStream(outputStream));

		try {
			commTarget.setReadCommunity(snmpmsg.getSecret());
			commTarget.setWriteCommunity(snmpmsg.getSecret());
			commTarget.setVersion(1);
			msgCodec.encode(snmpmsg.getPDU(), commTarget);
			outputDataStream.write(msgCodec.getData());
			outputDataStream.flush();
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw new IOException(err_msg_send);
		} finally {
			outputDataStream.close();
		}

		InputStream inputStream = connection.getInputStream();
		BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream);

		try {
			// Reads Content-Length bytes when the server gives a length, otherwise at most 8000
			// bytes, stopping early at end of stream.
			int count = connection.getContentLength();
			if (count <= 0) {
				count = 8000;
			}
			byte[] bytes = readBytes(bufferInputStream, count);
			msgCodec.setData(bytes, bytes.length);
			PDU t_pdu = msgCodec.decode(new Integer32(0), commu);
			SnmpPDU msg = new SnmpPDU(t_pdu);
			
			String host;
			try { // try to extract the fw ip address from the url
				host = strUrl.substring(strUrl.indexOf("//")+2, strUrl.length()-1);				
			} catch (Exception e) {
				host = strUrl;
			}	
			CommLogger.tprintln("RSServer", "VclassMessenger : (" + host + ") Returned SNMP message:" + msg);
			return msg;
		} catch (IOException e) {
			CommLogger.tprintln("RSServer", e.toString());
			throw e;
		} finally {
			inputStream.close();
		}
	}
	
	
	/**
	 * Routes an XML-RPC request by method name. File uploads, backup downloads without usb, and
	 * stream start and stop use hand-built HTTP calls. Everything else goes through an
	 * XmlRpcClient whose transport adds the sid cookie. XML-RPC faults are logged unless the
	 * request suppresses them, and are rethrown.
	 */
	WgXmlRpcResponse sendXmlRpc(WgXmlRpcRequest _request, TimedProcessMessageThread timedThread, String sid) throws Exception {
		try {
			WgXmlRpcResponse response;

			// /agent/restore counts as an upload only without a usb parameter, and each logo
			// method name must match exactly, including its query string.
			if(_request.getMethodName().equals("/agent/upgrade") || 
			    (_request.getMethodName().equals("/agent/restore") && !_request.hasParam("usb")) ||
			    _request.getMethodName().equals("/cluster/upgrade") || 
			    _request.getMethodName().equals("/cluster/restore") ||
			    _request.getMethodName().equals("/agent/upload_logo") || 
			    _request.getMethodName().equals("/agent/upload_logo?type=auth") || 
			    _request.getMethodName().equals("/agent/upload_logo?type=banner") ||
			    _request.getMethodName().equals("/agent/upload")) {
				response = uploadFile(_request, timedThread, sid);
			} else if (_request.getMethodName().equals("/agent/backup") && ! _request.hasParam("usb")) {
				response = downloadBackupImageFile(_request, timedThread, sid);
			} else if (_request.getMethodName().equals("/agent/stream")) {
				if (_request.getStreamStart()) {
					response = streamResponseStart(_request, timedThread, sid);
				} else {
					response = streamResponseStop(_request, timedThread, sid);
				}
			} else {

				// Each call builds a new client and config; gzip on the request and on the
				// response follows the request's own flags.
				XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
				config.setEnabledForExtensions(true);
				config.setContentLengthOptional(true);
				config.setGzipCompressing(_request.getCompressRequest());
				config.setGzipRequesting(_request.getCompressResponse());

				XmlRpcClient client = new XmlRpcClient();
				// The factory holds one transport, so the sid set just below reaches the
				// connection the client opens.
				client.setTransportFactory(new WgHttpTransportFactory(client));
				client.setConfig(config);
				((XmlRpcClientConfigImpl) client.getConfig()).setServerURL(new URL(strUrl + _request.getUrlPath()));
				((WgHttpTransportFactory)client.getTransportFactory()).setSid(sid);

				Object tmpResponse = client.execute(_request.getMethodName(), _request.getFullParams());
				response = new WgXmlRpcResponse(tmpResponse, _request.isResponseXml(), _request.getMethodName(), _request.getCmdPrepend());
			}
			return response;
		} catch (XmlRpcException e) {
			if (!_request.isExceptionLogSuppressed(e))
				CommLogger.tprintln("RSServer", "code=" + e.code + "; message=" + e.toString());
			throw e;
		} catch (Exception e) {
			CommLogger.tprintln("RSServer", e.toString());
			e.printStackTrace();
			throw e;
		}		
	}
		
	/**
	 * Uploads a file as the raw POST body to the request path, with the first parameter map
	 * appended as a query string. The reply is XML-RPC: a fault becomes an XmlRpcException with
	 * its code and string. A success becomes a response with return code 200, built from the first
	 * string parameter or from the whole reply.
	 */
	private WgXmlRpcResponse uploadFile(WgXmlRpcRequest _request, TimedProcessMessageThread timedThread, String sid) throws Exception {
		try {
			String fileName = _request.getFileName();
			
			FileInputStream fis = null;
			fis = new FileInputStream(new File(fileName));
			
			BufferedInputStream bis = new BufferedInputStream(fis);			
			File file = new File(_request.getFileName());
			long fileLength = file.length();
			
			String urlParams = "";
			// Pairs are joined as key=value with & between them and are not URL-encoded; for
			// example, a map holding name=a and force=1 gives ?name=a&force=1 in the map's
			// iteration order.
			for (Enumeration e = _request.getParams()[0].keys() ; e.hasMoreElements() ;) {
				String key = (String) e.nextElement();
	            String value = _request.getParams()[0].get(key).toString();
	            urlParams += key+"="+value;
				if (e.hasMoreElements()) {
					urlParams += "&";
				}
			}
			
			if (urlParams.length() > 0) {
				urlParams = "?" + urlParams;
			}
			
			// Fixed-length streaming, set next, sends the body without HttpURLConnection buffering
			// it whole; the file length is cast to int for it.
			URLConnection connection = HttpConnect.timedOpenConnection(new URL(strUrl + _request.getUrlPath() + urlParams));
            ((HttpURLConnection) connection).setFixedLengthStreamingMode((int)fileLength);
            connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			if(sid!= null && sid.length() > 0) {
				connection.setRequestProperty("Cookie", "sid=" + sid);
			}
			
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			final OutputStream os = connection.getOutputStream();			
			DataOutputStream outputstream = new DataOutputStream(new BufferedOutputStream(os));
			CommLogger.tprintln("RSServer", "RSServer: uploadFile(): uploading image ("+fileLength+" bytes)");
			
			final int len = 1024*1024;
			byte[] buf = new byte[len];			
			int count;
			int totalBytesSend = 0;
            while ((count = bis.read(buf)) != -1)  {
    			CommLogger.tprintln("RSServer", "RSServer: uploadFileSegment: +"+count+" ("+totalBytesSend+" of "+fileLength+")");
    			totalBytesSend += count;
            	outputstream.write(buf, 0, count);
    			outputstream.flush();
				timedThread.setActive(true);
				
				// An empty file reports progress 0 instead of dividing by zero.
				if (fileLength != 0) {
					timedThread.notifyProgress(new MessangerEvent(this, MessangerEvent.UPLOADING_FILE_PERCENT, (double)totalBytesSend/fileLength));
				} else {				
					timedThread.notifyProgress(new MessangerEvent(this, MessangerEvent.UPLOADING_FILE_PERCENT, 0));					
				}
            }
            
            outputstream.close();
            bis.close();
            
            InputStream response_is = connection.getInputStream();
			
			int bytesRead;		
			StringBuffer response = new StringBuffer();
			
			// The 1 MiB buffer is reused for the reply, which is decoded with the platform
			// charset.
			while ((bytesRead = response_is.read(buf)) != -1) {
				response.append(new String(buf,0, bytesRead));
			}
			
			response_is.close();
			WgXmlRpcResponse resp = null;
			String data = response.toString();
			int faultCode = 0;
			String faultString = "unknown";
			try {
				StringReader sr = new StringReader(data.toString());
				SAXBuilder sb = new SAXBuilder();
				// External entities are turned off in the parser for the returned XML.
				sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document d = sb.build(sr);
				String query = "methodResponse/fault/value/struct/member[name='faultCode']/value/int";
				List foo = XPath.newInstance(query).selectNodes(d);
				if (foo.size() != 0) {
					faultCode = Integer.parseInt(((Element) foo.get(0)).getText());
					query = "methodResponse/fault/value/struct/member[name='faultString']/value/string";
					faultString = ((Element) XPath.newInstance(query).selectNodes(d).get(0)).getText();
					CommLogger.tprintln("RSServer", "RSServer: uploadFile is done (code=" + faultCode + ", string=" + faultString + ")");
				} else {
					query = "methodResponse/params/param/value/string";
					foo = XPath.newInstance(query).selectNodes(d);
					String r = data;
					if (foo.size() > 0) {
						r = ((Element) foo.get(0)).getText();
					}
					resp = new WgXmlRpcResponse(r, _request.isResponseXml(), _request.getMethodName());
					resp.setReturnCode(200);
				}
			} catch (Exception e) {
				CommLogger.println("Unknown response after uploadFile(): " + data);
				CommLogger.printStackTrace(e);
			}
			// resp stays null after a fault or a parse failure, so the exception carries the code
			// and string read so far, 0 and "unknown" by default.
			if (resp == null) {
				throw new XmlRpcException(faultCode, faultString);
			}
			return resp;
		} catch (XmlRpcException xre) {
			throw xre;
		} catch (Exception e){
			CommLogger.printStackTrace(e);
			throw e;
		}		
	}
	
	/**
	 * Posts a hand-built XML-RPC call and saves the reply body to the request's file. A text/xml
	 * reply is read as a fault and thrown as XmlRpcException; any other content type is treated as
	 * file data. The target file is opened, and so created or emptied, before the request is sent.
	 */
	private WgXmlRpcResponse downloadBackupImageFile(WgXmlRpcRequest _request, TimedProcessMessageThread timedThread, String sid) throws Exception {
		try {
			File file = new File(_request.getFileName());
			FileOutputStream outputfilestream = new FileOutputStream(file);
			BufferedOutputStream outputbufstream = new BufferedOutputStream(outputfilestream);
			
			URLConnection connection = HttpConnect.timedOpenConnection(new URL(strUrl + _request.getUrlPath()));

            connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			if(sid != null && sid.length() > 0) {
				connection.setRequestProperty("Cookie", "sid=" + sid);
			}
			
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			final OutputStream os = connection.getOutputStream();			
			// The request is built by hand: only the filename and password are XML-escaped, and the method name
			// is inserted as it is.
			String req = "<?xml version=\"1.0\"?><methodCall><methodName>" + _request.getMethodName() + "</methodName><params><param><struct>" + (_request.hasParam("filename") ? "<member><name>filename</name><value>" + StringEscapeUtils.escapeXml(_request.getParams()[0].get("filename").toString()) + "</value></member>" : "") + "<member><name>password</name><value>" + StringEscapeUtils.escapeXml(_request.getParams()[0].get("password").toString()) + "</value></member></struct></param></params></methodCall>";
			// getBytes here uses the platform charset.
			os.write(req.getBytes());

            os.close();			

			CommLogger.tprintln("RSServer", "RSServer: downloadFile(): downloading file to " + _request.getFileName());
			InputStream response_is = connection.getInputStream();
			
			int iTotalSize=connection.getContentLength();
			String ct=connection.getContentType();
			
			if ("text/xml".equals(ct)) { // it's a fault
				final int len = 1024*1024;
				byte[] buf = new byte[len];			
				int bytesRead;		
				StringBuffer response=new StringBuffer();
				while ((bytesRead = response_is.read(buf)) != -1) {
					response.append(new String(buf,0, bytesRead));
				}
				String data=response.toString();
				response_is.close();
				outputbufstream.close();
				StringReader sr = new StringReader(data.toString());
				SAXBuilder sb = new SAXBuilder();
				sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document d = sb.build(sr);
				String query = "methodResponse/fault/value/struct/member[name='faultCode']/value/int";
				List foo = XPath.newInstance(query).selectNodes(d);
				if (foo.size() != 0) {
					int faultCode = Integer.parseInt(((Element) foo.get(0)).getText());
					query = "methodResponse/fault/value/struct/member[name='faultString']/value/string";
					String faultString = ((Element) XPath.newInstance(query).selectNodes(d).get(0)).getText();
					CommLogger.tprintln("RSServer", "RSServer: downloadFile is done (code=" + faultCode + ", string=" + faultString + ")");
					throw new XmlRpcException(faultCode, faultString);
				}
				throw new XmlRpcException(0, data);
			} else {
				final int len = 1024*1024;
				byte[] buf = new byte[len];			
				int count;
				int totalBytesSend = 0;
				// assumed size when the server does not report one
				if (iTotalSize <= 0) {
					iTotalSize = 29000000;
				}
	            while ((count = response_is.read(buf)) != -1)  {
	    			CommLogger.tprintln("RSServer", "RSServer: downloadDataSegment: +"+count+" ("+totalBytesSend+")");
	    			totalBytesSend += count;
	            	outputbufstream.write(buf, 0, count);
					timedThread.setActive(true);
					// Always true after the default above, so progress is reported on every chunk;
					// for example 14500000 bytes against the assumed 29000000 reports 0.5.
					if (iTotalSize > 0) {
						timedThread.notifyProgress(new MessangerEvent(this,MessangerEvent.UPLOADING_FILE_PERCENT,(double)totalBytesSend/(double)iTotalSize));
					}
	            }

				// The response text is fixed; the downloaded data exists only in the file.
				WgXmlRpcResponse resp = new WgXmlRpcResponse("file downloaded", _request.isResponseXml(), _request.getMethodName());
				resp.setReturnCode(200);
				
	            response_is.close();
	            outputbufstream.close();
				
				return resp;
			}
		} catch (Exception e){
			CommLogger.printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Starts a stream in two steps: an XML-RPC call whose raw result is the stream id, then an
	 * empty POST to agent/stream?page=<id> asking for binary data. The opened connection is
	 * attached to the response unread, so the caller reads the stream from it.
	 */
	private WgXmlRpcResponse streamResponseStart(WgXmlRpcRequest request, TimedProcessMessageThread timedThread, String sid) throws Exception {
		String streamId = null;
		try {
			CommLogger.tprintln("RSServer", "RSServer: streaming data...");
			WgXmlRpcResponse response = null;
			Object obj = null;
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setEnabledForExtensions(true);
			config.setContentLengthOptional(true);
			config.setGzipCompressing(request.getCompressRequest());
			config.setGzipRequesting(request.getCompressResponse());

			XmlRpcClient client = new XmlRpcClient();
			client.setTransportFactory(new WgHttpTransportFactory(client));
			client.setConfig(config);
			((XmlRpcClientConfigImpl) client.getConfig()).setServerURL(new URL(strUrl + request.getUrlPath()));
			((WgHttpTransportFactory)client.getTransportFactory()).setSid(sid);

			obj = client.execute(request.getMethodName(), request.getFullParams());
			response = new WgXmlRpcResponse(obj, false, request.getMethodName(), request.getCmdPrepend());
			streamId = response.getRawResult();

			CommLogger.tprintln("RSServer", "RSServer: stream id="+streamId);

			// This path has no leading slash, so the joined URL is valid only when strUrl ends
			// with one.
			URLConnection connection = HttpConnect.timedOpenConnection(new URL(strUrl + "agent/stream?page="+streamId));
            connection.setDoOutput(true);
			connection.setUseCaches(false);
			if (sid != null && sid.length() > 0) {
				connection.setRequestProperty("Cookie", "sid=" + sid);
			}
			connection.setRequestProperty("Accept", "application/binary");
			connection.setRequestProperty("Content-Length", "0");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Opening and closing the output stream sends the empty body that Content-Length 0
			// announces.
			OutputStream os = connection.getOutputStream();
			os.close();
			
			response.setConnection(connection);
			CommLogger.tprintln("RSServer", "RSServer: aquired stream");

			return response;


		} catch (Exception e) {
			CommLogger.printStackTrace(e);
			throw e;
		}
	}
	
	/**
	 * Ends a stream by posting an empty body to agent/stream with the request's page id and
	 * term=1. It then reads and closes the reply and returns a fixed "ok" response.
	 */
	private WgXmlRpcResponse streamResponseStop(WgXmlRpcRequest request, TimedProcessMessageThread timedThread, String sid) throws Exception {
		String streamId = null;
		try {
			streamId = request.getStreamPageId();
			CommLogger.tprintln("RSServer", "RSServer: stopping stream "+streamId+"...");

			URLConnection connection = HttpConnect.timedOpenConnection(new URL(strUrl + "agent/stream?page="+streamId+"&term=1"));
            connection.setDoOutput(true);
			connection.setUseCaches(false);
			if (sid != null && sid.length() > 0) {
				connection.setRequestProperty("Cookie", "sid=" + sid);
			}
			connection.setRequestProperty("Accept", "application/binary");
			connection.setRequestProperty("Content-Length", "0");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = connection.getOutputStream();
			os.close();

			InputStream is = connection.getInputStream();
			is.close();

			WgXmlRpcResponse response = new WgXmlRpcResponse("ok", false, request.getMethodName());
			CommLogger.tprintln("RSServer", "RSServer: stream closed");

			return response;

		} catch (Exception e) {
			CommLogger.printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Prints bytes in hex without zero padding, eight per line with an extra space after the
	 * fourth; for example bytes 0x0a and 0xff print as " a ff".
	 */
	private void printBuf(byte[] buf) {
		for (int q=0; q<buf.length; q++){
			System.out.print(" "+Integer.toHexString(buf[q]&0xff));
			if (q%8==3)	{
				System.out.print(" ");
			}
			if (q%8==7){
				System.out.println();
			}
		}
	}
	
	/**
	 * Reads up to count bytes, at most 4096 per read. End of stream stops it early and returns
	 * fewer bytes, which callers compare against count. A count of 0 or less returns an empty
	 * array.
	 */
	private static byte[] readBytes(InputStream in, int count) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int total = 0;
		while (total < count) {
			int j = in.read(buffer, 0, Math.min(buffer.length, count - total));
			if (j < 0) {
				break;
			}
			out.write(buffer, 0, j);
			total += j;
		}
		return out.toByteArray();
	}

	/**
	 * Asks the timed thread whether the session must be renewed before a request is sent.
	 */
	private static boolean forceRelogin(TimedProcessMessageThread timedThread) {
		return timedThread.checkForceRelogin();
	}

	/**
	 * Builds the reply used in place of a server answer when relogin is forced: rc -2, the
	 * request's category and id, and a fixed error text.
	 */
	private static CSMessage getSidTimeoutMessage(int messagecategory, int messageid) {
		CSMessage messageSendError = new CSMessage();
		messageSendError.setRc(-2);
		messageSendError.setMessageCategory(messagecategory);
		messageSendError.setMessageId(messageid);
		messageSendError.setErrorMessage("The session timed out. Please log in again.");
		return messageSendError;
	}
		
	/**
	 * Hands out one shared WgHttpTransport on every getTransport call, so setSid on the factory
	 * applies to all requests of its client.
	 */
	private class WgHttpTransportFactory extends XmlRpcSunHttpTransportFactory {
		private WgHttpTransport transport;

        public WgHttpTransportFactory(XmlRpcClient pClient) {
            super(pClient);
			transport = new WgHttpTransport(pClient);
        }
        public XmlRpcTransport getTransport() {
            return transport;
        }
		public void setSid(String sid) {
			transport.setSid(sid);
		}
    }

    /**
     * Sun HTTP transport that keeps the connection it opens, so header setup can add the sid
     * cookie and a Host header for scoped IPv6 addresses.
     */
    class WgHttpTransport extends XmlRpcSunHttpTransport {
		private static final String SESSION_ID_COOKIE_NAME = "sid";
		private String sid;
		private URLConnection conn;
        
        public WgHttpTransport(XmlRpcClient pClient) {
            super(pClient);
        }
		public void setSid(String sid) {
			this.sid = sid;
		}

        /**
         * conn must be set here before initHttpHeaders runs, since that method and close both read
         * it.
         */
        protected URLConnection newURLConnection(URL pURL) throws IOException {
            conn = super.newURLConnection(pURL);
			return conn;
        }

		protected void initHttpHeaders(XmlRpcRequest pRequest) throws XmlRpcClientException {
			super.initHttpHeaders(pRequest);
			setCookies(conn);

			// for IPV6
            // the [] around the IP address are being converted to %5B and %5D
			// the % is converted to an illegal char for the host name and fails
			// so the Host header is set explicitly for IPv6 addresses.
            String host = conn.getURL().getHost();
			// Example: host [fe80::1%4] on port 8080 becomes [fe80::1]:8080, cutting from the % up
			// to the closing bracket.
			if (host != null && host.contains("%")) {
				int first = host.indexOf("%");
				int last = host.lastIndexOf("]");
				int port = conn.getURL().getPort();
                String fixed_host;

                if (last != -1 && last > first) {
                    fixed_host = host.substring(0, first) + host.substring(last) + ":" + port;
                    conn.setRequestProperty("Host", fixed_host);
                }
                else {
                    CommLogger.println("Error setting host property for host: "+host);
                }
			}
        }

		protected void close() throws XmlRpcClientException {
			getCookies(conn);
		}

		/**
		 * Only a non-empty sid adds the cookie; otherwise no Cookie header is set here.
		 */
		private void setCookies(URLConnection pConn) {
			if(sid != null && sid.length() > 0) {
				pConn.setRequestProperty("Cookie", SESSION_ID_COOKIE_NAME + "=" + sid);
			}
		}

		private void getCookies(URLConnection pConn) {
		}
	}
}
