package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * FileRotationHandler writes the logs to files. It is capable to rotate the log
 * files and also archive the old ones.
 */
public class FileRotationHandler extends Handler {
	/**
	 * Created on demand by publish and closed again after every record, so the file is held open
	 * only while writing.
	 */
	private File logDirectory = null;
	private FileHandler logFile = null;
	/**
	 * Date of the record being written; a change of calendar day switches to a new file name.
	 */
	private TimeDate logDate = null;
	private int retainFileCount = 7;
	/**
	 * Zero here, or in retainArchiveCount, makes archiving delete every archive instead of writing
	 * one.
	 */
	private int fileCountPerArchive = 30;
	private int retainArchiveCount = 3;
	private String logFilePrefix;

	/**
	 * Creation of logger requires <code>java.util.logging.LogManager</code>
	 * property 'com.velneria.timapi.FileRotationHandler.level' for defining log
	 * level and 'com.velneria.timapi.FileRotationHandler.directory' for defining the
	 * directory to store the logs. If the property 'level' in <code>LogManager
	 * </code> is not found, the level is set to <code>Level.ALL</code>. If the
	 * property 'directory' is not set, then the log directory is set to the
	 * current working directory in the file system.
	 *
	 * Startup parameters have higher priority than settings from
	 * <code>java.util.logging.LogManager</code> properties.
	 *
	 * @param directory Directory for storing the logs.
	 * @param prefix Filename prefix.
	 * @param formatter Unused; the formatter comes from the
	 *        <code>LogManager</code> property or defaults to
	 *        <code>SimpleLineLogFormatter</code>.
	 */
	public FileRotationHandler(String directory, String prefix, Formatter formatter) throws IOException, ClassNotFoundException {
		LogManager manager = LogManager.getLogManager();
		String value;
		value = manager.getProperty("com.velneria.timapi.FileRotationHandler.level");
		if (value == null) {
			setLevel(Level.ALL);
		} else {
			setLevel(Level.parse(value));
		}
		if (prefix == null) {
			prefix = manager.getProperty("com.velneria.timapi.FileRotationHandler.prefix");
		}
		logFilePrefix = (prefix != null) ? prefix : "TimApi-";
		value = manager.getProperty("com.velneria.timapi.FileRotationHandler.retainFileCount");
		if (value == null) {
			retainFileCount = 7;
		} else {
			// Values below 1 are raised to 1, matching the setter's rule; a non-numeric value
			// throws NumberFormatException.
			retainFileCount = Math.max(Integer.parseInt(value), 1);
		}
		value = manager.getProperty("com.velneria.timapi.FileRotationHandler.formatter");
		if (value == null) {
			setFormatter(new SimpleLineLogFormatter());
		} else {
			try {
				// The class needs a public no-argument constructor; any failure is reported as
				// ClassNotFoundException.
				setFormatter((Formatter) Class.forName(value).newInstance());
			} catch (Exception e) {
				e.printStackTrace();
				throw new ClassNotFoundException("Can not instanciate class " + value);
			}
		}
		if (directory == null) {
			directory = manager.getProperty("com.velneria.timapi.FileRotationHandler.directory");
		}
		directory = directory != null ? directory : System.getProperty("user.dir");
		logDirectory = new File(directory);
		// An existing directory is used as is; otherwise it and any missing parents are created.
		if (logDirectory.isDirectory() == false) {
			if (logDirectory.mkdirs() == false) {
				throw new IOException("Can not create directory '" + logDirectory + "'");
			}
		}
	}

	/**
	 * Initializing with no parameters reads the properties from
	 * <code>LogManager</code>.
	 */
	public FileRotationHandler() throws IOException, ClassNotFoundException {
		this(null, null, null);
	}

	/**
	 * @return Returns simultaneous log files count.
	 */
	public synchronized int getRetainFileCount() {
		return retainFileCount;
	}

	/**
	 * Retaining the log files to specified count.
	 *
	 * @param count Log file count to keep.
	 * @throws IllegalArgumentException Argument is less than 1.
	 */
	public synchronized void setRetainFileCount(int count) {
		if (count < 1) {
			throw new IllegalArgumentException("count is less than 1");
		}
		retainFileCount = count;
	}

	/**
	 * @return The number of files that will be fitted to one archive.
	 */
	public synchronized int getFileCountPerArchive() {
		return fileCountPerArchive;
	}

	/**
	 * Set number of files that will be written in one archive. The archived
	 * file will be in zip format.
	 *
	 * @param count Number of files for the archive.
	 * @throws IllegalArgumentException Number is less than zero.
	 */
	public synchronized void setFileCountPerArchive(int count) {
		if (count < 0) {
			throw new IllegalArgumentException();
		}
		fileCountPerArchive = count;
	}

	/**
	 * @return The number of retained archive files.
	 */
	public synchronized int getRetainArchiveCount() {
		return retainArchiveCount;
	}

	/**
	 * Set how many archives will be retained.
	 *
	 * @param count How many archives will be retained.
	 * @throws IllegalArgumentException Count is less than zero.
	 */
	public synchronized void setRetainArchiveCount(int count) {
		if (count < 0) {
			throw new IllegalArgumentException();
		}
		retainArchiveCount = count;
	}

	/**
	 * Close the log file also.
	 */
	@Override
	public synchronized void close() throws SecurityException {
		closeLogFile();
	}

	/**
	 * Flush the log to file system.
	 */
	@Override
	public synchronized void flush() {
		if (logFile != null) {
			logFile.flush();
		}
	}

	/**
	 * Write log into the file. The file <code>logDirectory/prefixYYYYMMDD.log
	 * </code> will be opened. If old file needs to be retained, it will be
	 * archived into prefixYYYYMMDD.zip file.
	 *
	 * @param record Log message.
	 */
	@Override
	public synchronized void publish(LogRecord record) {
		TimeDate now;
		if (logFile != null) {
			now = new TimeDate();
			// Day rollover: closing here makes the next open use the new date in the file name.
			if ((now.getYear() != logDate.getYear()) || (now.getMonth() != logDate.getMonth()) || (now.getDay() != logDate.getDay())) {
				closeLogFile();
				logDate = now;
			}
		} else {
			logDate = new TimeDate();
		}
		// Retention runs only when a file is opened, which in practice is every record since the
		// file is closed at the end.
		if (logFile == null) {
			try {
				openLogFile();
			} catch (SecurityException | IOException e) {
				e.printStackTrace();
				// Returning drops the record rather than passing it to a handler that failed to
				// open.
				closeLogFile();
				return;
			}
			retainLogFiles();
		}
		logFile.publish(record);
		// Closing after each record lets the dated file be archived or deleted by retention
		// without an open handle.
		closeLogFile();
	}

	/**
	 * Open the log file in the log directory.
	 *
	 * @throws SecurityException Accessing file access is denied.
	 * @throws IOException Error accessing file.
	 */
	protected void openLogFile() throws SecurityException, IOException {
		// A handler left open would hold the previous file, so it is closed before the new one is
		// opened.
		closeLogFile();
		File file = new File(logDirectory, logFilePrefix + logDate.format("yyyyMMdd") + ".log");
		// Append mode keeps earlier records of the same day, since the file is reopened for every
		// record.
		logFile = new FileHandler(file.getAbsolutePath(), true);
		// Settings are copied from this handler so that configuration applied to it reaches the
		// file writer.
		logFile.setEncoding(getEncoding());
		logFile.setErrorManager(getErrorManager());
		logFile.setFilter(getFilter());
		logFile.setFormatter(getFormatter());
		logFile.setLevel(getLevel());
	}

	/**
	 * Close the log file if it is still open.
	 */
	protected void closeLogFile() {
		if (logFile == null) {
			return;
		}
		logFile.flush();
		logFile.close();
		logFile = null;
	}

	/**
	 * Archive log files that are over the retain count.
	 */
	protected void retainLogFiles() {
		File files[] = logDirectory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return (name.startsWith(logFilePrefix) && name.endsWith(".log"));
			}
		});
		// Nothing to do while the count is within the limit, e.g. 7 files with the default of 7.
		if (files.length <= retainFileCount) {
			return;
		}
		// Newest first, by creation time, so index retainFileCount onward holds the oldest surplus
		// files.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				try {
					return Files.readAttributes(f2.toPath(), BasicFileAttributes.class).creationTime()
							.compareTo(Files.readAttributes(f1.toPath(), BasicFileAttributes.class).creationTime());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
		for (int i = retainFileCount; i < files.length; i++) {
			try {
				archiveLogFile(files[i]);
				files[i].delete();
			} catch (IOException e) {
				// Stops at the first failure so no log is deleted without being archived; the rest
				// wait for the next call.
				break;
			}
		}
	}

	/**
	 * Move file into the archive.
	 *
	 * @param file Log file to add to the archive.
	 * @throws IOException Error writing the archive.
	 */
	protected void archiveLogFile(File file) throws IOException {
		File archiveFile = null;
		File[] archiveFiles = logDirectory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return (name.startsWith(logFilePrefix) && name.endsWith(".zip"));
			}
		});
		// With archiving disabled every existing archive is removed and the log file is not stored
		// anywhere.
		if ((fileCountPerArchive == 0) || (retainArchiveCount == 0)) {
			for (File f : archiveFiles) {
				f.delete();
			}
			return;
		}
		// Newest archive first; index 0 is the one considered for appending.
		Arrays.sort(archiveFiles, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				try {
					return Files.readAttributes(f2.toPath(), BasicFileAttributes.class).creationTime()
							.compareTo(Files.readAttributes(f1.toPath(), BasicFileAttributes.class).creationTime());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The new archive is built under a fixed temporary name and only renamed once complete.
		File tmpFile = new File(logDirectory, "_timapilog.zip.temporary");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		FileOutputStream fWriter = null;
		ZipOutputStream zWriter = null;
		try {
			fWriter = new FileOutputStream(tmpFile);
			zWriter = new ZipOutputStream(fWriter);
			zWriter.setLevel(Deflater.BEST_COMPRESSION);
			byte[] buffer = new byte[1024];
			ZipFile zFile = null;
			ZipEntry zEntry = null;
			InputStream zStream = null;
			int bytesRead;
			boolean copy;
			if (archiveFiles.length > 0) {
				archiveFile = archiveFiles[0];
				try {
					zFile = new ZipFile(archiveFile);
					// Newest archive is reused while it still has room
					copy = (zFile.size() < fileCountPerArchive);
					if (copy) {
						Enumeration<? extends ZipEntry> entries = zFile.entries();
						while (entries.hasMoreElements()) {
							zEntry = entries.nextElement();
							// Entries from the existing archive are copied because a zip file
							// cannot be appended to in place.
							zWriter.putNextEntry(zEntry);
							zStream = zFile.getInputStream(zEntry);
							while (true) {
								bytesRead = zStream.read(buffer, 0, buffer.length);
								if (bytesRead == -1) {
									break;
								}
								zWriter.write(buffer, 0, bytesRead);
							}
							zWriter.closeEntry();
						}
					}
					zFile.close();
				} catch (IOException e) {
					if (zFile != null) {
						zFile.close();
					}
					throw e;
				}
			} else {
				archiveFile = null;
				copy = false;
			}
			BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			zEntry = new ZipEntry(file.getName());
			// File times are kept in the entry so the archived log keeps its original dates.
			zEntry.setCreationTime(attributes.creationTime());
			zEntry.setLastModifiedTime(attributes.lastModifiedTime());
			zEntry.setLastAccessTime(attributes.lastAccessTime());
			zWriter.putNextEntry(zEntry);
			FileInputStream inputStream = new FileInputStream(file);
			while (true) {
				bytesRead = inputStream.read(buffer, 0, buffer.length);
				if (bytesRead == -1) {
					break;
				}
				zWriter.write(buffer, 0, bytesRead);
			}
			inputStream.close();
			zWriter.closeEntry();
			zWriter.finish();
			zWriter.close();
			zWriter = null;
			fWriter.flush();
			fWriter.close();
			fWriter = null;
			// When the newest archive was rewritten, it and archives beyond the limit are removed;
			// with the default 3, indexes 3 and up go.
			if (copy) {
				archiveFile.delete();
				for (int i = retainArchiveCount; i < archiveFiles.length; i++) {
					archiveFiles[i].delete();
				}
			} else {
				// A new archive will be added, so one fewer old archive is kept: with 3 retained,
				// indexes 2 and up are deleted.
				for (int i = retainArchiveCount - 1; i < archiveFiles.length; i++) {
					archiveFiles[i].delete();
				}
				archiveFile = null;
			}
			// The name carries the current log date, not the date of the archived file.
			if (tmpFile.renameTo((archiveFile != null) ? archiveFile : new File(logDirectory, logFilePrefix + logDate.format("yyyyMMdd") + ".zip")) == false) {
				throw new IOException("Failed renaming log file");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (zWriter != null) {
				zWriter.finish();
				zWriter.close();
				zWriter = null;
			}
			if (fWriter != null) {
				fWriter.flush();
				fWriter.close();
				fWriter = null;
			}
			// Any leftover temporary file is removed whether the rename succeeded or an error
			// occurred.
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
		}
	}
}
