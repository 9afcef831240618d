/*
 * Appends log records to per-type data files on a handler thread and rotates a file once it grows
 * past its size limit. Each message either sets the running log id or carries a LogMessage.
 * buildLogJson turns a LogMessage into a JSON record stamped with the id and the time. writeLog
 * then appends it followed by an "apmlog" marker, which ReportHandler.readLogFile later splits on.
 * Appends and renames happen under Logger.fileLock, the same lock ReportHandler holds while it
 * rotates files.
 */
package com.bravirel.apm.log;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WriteHandler extends Handler {
	/**
	 * Running record id, reloaded whenever LogUtil reports that the id file has changed.
	 */
	private long logId = 0;
	private String logName;
	private JSONObject currentJson = null;
	private JSONObject mainJson = new JSONObject();
	private JSONObject extraJson = new JSONObject();

	WriteHandler(long id, String name) {
		logId = id;
		logName = name;
	}

	@Override
	public void handleMessage(Message msg) {
		// Reloading from the file takes precedence. Otherwise every message except the id-setting
		// code increments the id before it is handled, so each record gets a new log_id.
		if(LogUtil.hasIdFileChanged()){
			logId = LogUtil.readId();
		} else if (msg.what != 221185) {
			logId++;
		}

		switch (msg.what) {
			case 221185:
				// msg.obj must be a boxed Long; the new id is also persisted through LogUtil.
				logId = (long) msg.obj;
				LogUtil.writeId(logId);
				break;
			case 221186:
				LogMessage logMessage = (LogMessage) msg.obj;
				if (logMessage.params != null && logMessage.params.length > 0) {
					ApmLog.printLogByTag("APMLog", "--test--" + String.valueOf(logMessage.params[0]));
				}
				writeLog(logMessage);
				break;
			default:
				super.handleMessage(msg);
		}
	}

	private void writeLog(LogMessage logMessage) {
		int type = logMessage.type;
		String message = logMessage.message;
		int reportType = logMessage.reportType;
		int netType = logMessage.netType;
		int maxLogSize = logMessage.maxLogSize;
		Throwable t = logMessage.throwable;


		String json = buildLogJson(logMessage);

		if (ApmLog.isDebug) {
			message = String.format("[priority:%d] [message:%s] [params:%s]", type, message, json);

			if (t == null) {
				Log.d("APMLog", message);
			} else {
				Log.e("APMLog", message, t);
			}
		}

		// This lock is shared with ReportHandler.rotateLogFiles, so an append and a rename of the
		// same file cannot interleave.
		synchronized (Logger.fileLock) {
			File dataFile = LogUtil.getDataFile(logName, type);

			FileWriter writer = null;
			try {
				writer = new FileWriter(dataFile, true);
			} catch (IOException e) {
				ApmLog._e("open com.bravirel.android.log file error", e);
				return;
			}

			try {
				try {
					// The "apmlog" marker after each record is what readLogFile splits on, since
					// records contain no line breaks.
					writer.append(json).append("apmlog");
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					if(writer != null) {
						writer.flush();
						writer.close();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				Util.closeQuietly(writer);
			}
			ApmLog.printLogByTag("apm",dataFile.getName()+"===="+dataFile.length());

			ApmLog.printLogByTag("apm",maxLogSize+"   11 ");
			// For example, with maxLogSize 1024 and a file length of 1100, the file is renamed to
			// a timestamped name that ReportHandler.processLogs will upload.
			if (dataFile.length() > maxLogSize) {
				ApmLog.printLogByTag("apm",maxLogSize+" ");

				boolean success = dataFile.renameTo(LogUtil.getDataFileWithTime(logName, type, System.currentTimeMillis()));
				if (!success) {
					ApmLog._e("日志文件切割失败", null);
				}

				// A reportType of 2 asks for an immediate upload of this type. A netType of 1
				// restricts that upload to Wi-Fi.
				if (reportType == 2) {
					boolean needPost = false;
					if (netType == 1) {
						if (LogUtil.isWifiConnected()) {
							needPost = true;
						}
					} else {
						needPost = true;
					}

					if (needPost) {
						ApmLog.reportLog(type);
					}
				}
			}
		}
	}

	String buildLogJson(LogMessage logMessage) {
		try {
			// One JSON object is reused per type, so keys from earlier records stay in later ones
			// unless overwritten. Types other than 0 and 1 return "" and skip
			// Logger.onMessageHandled.
			if (logMessage.type == 0) {
				currentJson = mainJson;
			} else if (logMessage.type == 1) {
				currentJson = extraJson;
			} else {
				return "";
			}
			currentJson.put("log_id", logId);
			currentJson.put("create_time", System.currentTimeMillis());

			Object[] objs = logMessage.params;
			if (objs == null || objs.length <= 0) {
				//不添加params的日志类型
			} else {
				int i = 0;
				// params holds Maps, whose entries are all copied, and String keys each followed
				// by a value. For example, ("page", "home", map) sets page=home and then copies
				// the map. Null elements are skipped.
				do {
					Object obj = objs[i++];

					if (obj == null)
						continue;

					if (obj instanceof Map) {
						Map<?, ?> map = (Map<?, ?>) obj;
						for (Object key : map.keySet()) {
							currentJson.put(String.valueOf(key), map.get(key));
						}
					} else if (obj instanceof String) {
						String key = (String) obj;
						if (i >= objs.length)
							throw (new IllegalArgumentException("key and value must be pair , can't just add a key not follow a value"));
						Object value = objs[i++];
						if (value != null) {
							Class<?> cls = value.getClass();
							// The classes must match exactly, so a CharSequence such as a
							// StringBuilder is rejected. A null value is allowed, and org.json's
							// put with null removes that key.
							if (cls != int.class && cls != Integer.class
									&& cls != long.class && cls != Long.class
									&& cls != byte.class && cls != Byte.class
									&& cls != boolean.class && cls != Boolean.class
									&& cls != char.class && cls != Character.class
									&& cls != float.class && cls != Float.class
									&& cls != double.class && cls != Double.class
									&& cls != short.class && cls != Short.class
									&& cls != String.class && cls != CharSequence.class)
								throw (new IllegalArgumentException("value's type is not correctit must be string or original type like int or long"));
						}
						currentJson.put(key, value);
					} else {
						throw (new IllegalArgumentException("com.bravirel.android.log params must be like this :key , value,..., Map<String,Object>; and key must be string ,map don't need a key。"));
					}
				} while (i < objs.length);
			}
		} catch (JSONException e) {
			ApmLog._e("日志格式化失败！", e);
		}


		// Reached for types 0 and 1 even after a JSONException. An IllegalArgumentException
		// propagates and skips this call.
		Logger.onMessageHandled(logMessage);


		return currentJson.toString();
	}

}
