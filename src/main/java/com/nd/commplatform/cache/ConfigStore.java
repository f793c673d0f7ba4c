/*
 * Keeps a small set of login preferences (user name, auto-login sign and flag, save-password flag,
 * SIM number, a mark time) in an XML file on external storage. load() parses the file with DOM and
 * overwrites only the fields whose elements it finds. save() serializes every field to a string
 * and then writes it to the same path. Both methods resolve the path through buildFilePath and
 * return false when external storage is not mounted or an exception is caught. Fields start at
 * defaults, so calling save() before load() writes those defaults.
 */
package com.nd.commplatform.cache;

import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public final class ConfigStore {

	/**
	 * When null, buildFilePath falls back to the name config.xml.
	 */
	private String fileName = null;
	private String userName = "";
	private String autoLoginSign = "";
	private boolean autoLogin = false;
	private boolean savePassword = false;
	private String simNum = "";
	/**
	 * Written as decimal text by save() and read back with Long.parseLong in load().
	 */
	private long markTime = 0;
	
	// Config file lives under <external storage>/ndcommplatform/preference.
	private String buildFilePath() {
		String SDCard = Environment.getExternalStorageDirectory().getPath();
		// An empty or null storage path falls back to /sdcard so that a usable directory is still
		// built.
		if (SDCard == null || SDCard.equals("")) {
			SDCard = "/sdcard";
		}
		File file = new File(SDCard + File.separator
				+ "ndcommplatform/preference");
		// Creates the whole directory chain if it is missing; its result is ignored, and an
		// existing directory is left as is.
		file.mkdirs();
		// For example, a storage root of /mnt/x gives /mnt/x/ndcommplatform/preference/config.xml.
		String fileName = file.getPath() + File.separator
				+ (this.fileName == null ? "config.xml" : this.fileName);
		return fileName;
	}

	public final boolean load() {
		// Any state other than MEDIA_MOUNTED, including read-only, makes load return false without
		// touching the fields.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		String filePathString = buildFilePath();
		File cfgFile = new File(filePathString);
		// A missing file is not an error; the fields simply keep their current values.
		if (!cfgFile.exists()) {
			return false;
		}
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = builder.parse(cfgFile);
			Element rootElement = doc.getDocumentElement();
			NodeList elements = rootElement.getChildNodes();
			int size = elements.getLength();
			// Only direct children of the root are read, and the root's own tag name is not
			// checked.
			for (int i = 0; i < size; i++) {
				Node node = elements.item(i);
				if (node.getNodeType() != Element.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) node;
				Node value = element.getFirstChild();
				// An empty element such as <simNum/> has no child node, so it is skipped and does
				// not clear the field.
				if (value == null) {
					continue;
				}
				String name = element.getNodeName();
				String text = element.getFirstChild().getNodeValue();
				if (text == null) {
					text = "";
				}
				// Tag names match case-insensitively, and unknown tags are ignored.
				if (name.equalsIgnoreCase("userName")) {
					// Reverses the URLEncoder.encode in save(), so a stored "a+b" reads back as "a
					// b".
					userName = URLDecoder.decode(text);
				} else if (name.equalsIgnoreCase("autoLoginSign")) {
					autoLoginSign = text;
				} else if (name.equalsIgnoreCase("autoLogin")) {
					// Empty text or "0" gives false, and any other text gives true, so "1" and
					// "yes" are both true.
					autoLogin = text.length() == 0 || text.equalsIgnoreCase("0")
									? false : true;
				} else if (name.equalsIgnoreCase("isSavePassword")) {
					savePassword = text.length() == 0 || text.equalsIgnoreCase("0") 
									? false : true;
				} else if (name.equalsIgnoreCase("simNum")) {
					simNum = text;
				} else if (name.equalsIgnoreCase("markTime")) {
					// Empty text gives 0; non-numeric text throws, which is caught below, so load
					// returns false.
					markTime = text.length()==0?0:Long.parseLong(text);
				}
			}
			// Returns true even when no known element was present.
			return true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fields assigned before an exception keep their new values, so a failed load can leave
		// partly updated state.
		return false;
	}

	public final String getUserName() {
		return userName;
	}

	/**
	 * The setters change only the in-memory field and always return true; nothing reaches disk
	 * until save() runs.
	 */
	public final boolean setUserName(String userName) {
		this.userName = userName;
		return true;
	}

	public final String getAutoLoginSign() {
		return autoLoginSign;
	}

	public final boolean setAutoLoginSign(String autoLoginSign) {
		this.autoLoginSign = autoLoginSign;
		return true;
	}

	public final boolean isAutoLogin() {
		return autoLogin;
	}

	public final boolean setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
		return true;
	}

	public final boolean isSavePassword() {
		return savePassword;
	}

	public final boolean setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
		return true;
	}

	public final boolean save() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		XmlSerializer serializer = Xml.newSerializer();
		// The XML is built in memory first, so a serializer failure is caught before the file is
		// opened and the existing file stays intact.
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "config");
			serializer.startTag("", "userName");
			// Only the user name is URL-encoded; the other strings are written as they are.
			serializer.text(URLEncoder.encode(userName));
			serializer.endTag("", "userName");
			serializer.startTag("", "autoLoginSign");
			serializer.text(autoLoginSign);
			serializer.endTag("", "autoLoginSign");
			serializer.startTag("", "autoLogin");
			// Booleans are stored as "1" or "0", which load() maps back to true or false.
			serializer.text(autoLogin ? "1" : "0");
			serializer.endTag("", "autoLogin");
			serializer.startTag("", "isSavePassword");
			serializer.text(savePassword == true ? "1" : "0");
			serializer.endTag("", "isSavePassword");
			serializer.startTag("", "simNum");
			serializer.text(simNum);
			serializer.endTag("", "simNum");
			serializer.startTag("", "markTime");
			serializer.text(markTime + "");
			serializer.endTag("", "markTime");
			serializer.endTag("", "config");
			serializer.endDocument();
			String result = writer.toString();

			String filePathString = buildFilePath();
			// Opening the stream truncates any existing config file before the new content is
			// written.
			FileOutputStream oFileOutputStream = new FileOutputStream(filePathString);
			try {
				OutputStreamWriter oOutputStreamWriter = new OutputStreamWriter(oFileOutputStream);
				oOutputStreamWriter.write(result);
				// Closing the writer flushes its buffered characters; closing only the underlying
				// stream could lose them.
				oOutputStreamWriter.close();
			} finally {
				// Runs even when write() throws, so the file handle is released; a second close
				// after the writer's close is harmless.
				oFileOutputStream.close();
			}
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final boolean setSimNum(String simNum) {
		this.simNum = simNum;
		return true;
	}
}
