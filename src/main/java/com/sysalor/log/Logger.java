/*
 * Static logger whose level chooses where messages and throwables go: the console, an append-mode
 * log file or both, with timestamps or with stack traces. Class initialization reads LogConfig,
 * and setLevel reopens the file for each level other than OFF and CONSOLE. Every write passes
 * through writeMessage or writeThrowable. Both are synchronized and reset the shared buffer before
 * a helper fills it. File output is skipped while no writer is open.
 */
package com.sysalor.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import com.sysalor.license.check.LicenseGuard;

public class Logger {
	/**
	 * Opened by openLogFile with autoflush, so each println reaches the file at once.
	 */
	private static PrintWriter writer = null;
    private static int level = Logger.CONSOLE;
    /**
     * Shared by the timestamped helpers; only touched inside the synchronized dispatchers, which
     * clear it first.
     */
    private static StringBuffer buffer = new StringBuffer();

    /**
     * Levels run from -1 to 6; OFF matches no case in the dispatchers, so nothing is written.
     */
    public final static int OFF = -1;
    public final static int CONSOLE = 0;
    public final static int FILE = 1;
    public final static int CONSOLE_AND_FILE = 2;

    public final static int CONSOLE_TIMESTAMPED = 3;
    public final static int FILE_TIMESTAMPED = 4;
    public final static int CONSOLE_AND_FILE_TIMESTAMPED = 5;

    public final static int STACK_TRACE = 6;

    static {
        initialize();
    }

    private Logger() {
        LicenseGuard.start();
    }

    /**
     * Closes the file but keeps the reference.
     */
    public static void close()  {
        if (writer != null)
          writer.close();
    }

    private static synchronized void writeMessage(String msg, int targetLevel) {
        buffer.setLength(0);
        
        // Example: level 4 (FILE_TIMESTAMPED) writes "date:message" to the file only.
        switch (targetLevel) {
            case CONSOLE: printToConsole(msg); break;
            case FILE: writeToFile(msg); break;
            case CONSOLE_AND_FILE: printToConsoleAndFile(msg); break;
            case CONSOLE_TIMESTAMPED: printTimestampedToConsole(msg); break;
            case FILE_TIMESTAMPED: writeTimestampedToFile(msg); break;
            case CONSOLE_AND_FILE_TIMESTAMPED: printTimestampedToConsoleAndFile(msg); break;
            case STACK_TRACE: logWithStackTrace(msg); break;
            default: break;
        }
    }


    private static synchronized void writeThrowable(Throwable t, int targetLevel) {
        buffer.setLength(0);
        
        switch (targetLevel) {
            case CONSOLE: printThrowableToConsole(t); break;
            case FILE: writeThrowableToFile(t); break;
            case CONSOLE_AND_FILE: printThrowableToConsoleAndFile(t); break;
            // For throwables, the timestamped levels print full stack traces instead of a
            // timestamp.
            case CONSOLE_TIMESTAMPED: printStackTrace(t); break;
            case FILE_TIMESTAMPED: writeStackTraceToFile(t); break;
            case CONSOLE_AND_FILE_TIMESTAMPED: printStackTraceToConsoleAndFile(t); break;
            case STACK_TRACE: logThrowableWithStackTrace(t); break;
            default: break;
        }
    }

   

    private static void printToConsole(String msg) {
        System.out.println(msg);
    }

    private static void printThrowableToConsole(Throwable t) {
    	System.out.println(t);
    }
    
    private static void writeToFile(String msg) {
        // Dropped silently when no file is open, as at level CONSOLE after start-up.
        if (writer != null)	writer.println(msg);
    }

    private static void writeThrowableToFile(Throwable t) {
	    if (writer != null)	writer.println(t);	
	}
    
    private static void printToConsoleAndFile(String msg) {
        System.out.println(msg);
        if (writer != null)	writer.println(msg);
    }

    private static void printThrowableToConsoleAndFile(Throwable t) {
        System.out.println(t);
        if (writer != null)	writer.println(t);
    }
    
    private static void printTimestampedToConsole(String msg) {
        buffer.append(new Date());
        buffer.append(':');
        buffer.append(msg);
        System.out.println(buffer.toString());
    }

    private static void printStackTrace(Throwable t) {
        t.printStackTrace();
	}

	
    private static void writeTimestampedToFile(String msg) {
        buffer.append(new Date());
        buffer.append(':');
        buffer.append(msg);
        if (writer != null)	writer.println(buffer.toString());
    }

    private static void writeStackTraceToFile(Throwable t) {
		if (writer != null) {
			t.printStackTrace(writer);
		}
	}
    
    private static void printTimestampedToConsoleAndFile(String msg) {
        buffer.append(new Date());
        buffer.append(':');
        buffer.append(msg);
        System.out.println(buffer.toString());
        if (writer != null)	writer.println(buffer.toString());
    }

    private static void printStackTraceToConsoleAndFile(Throwable t) {
        t.printStackTrace();
		if (writer != null) {
			t.printStackTrace(writer);
		}
	}
    
    /**
     * Builds a Throwable only to print the current call stack, followed by the timestamped
     * message.
     */
    private static void logWithStackTrace(String msg) {
        buffer.append(new Date());
        buffer.append(':');
        buffer.append(msg);
        Throwable t = new Throwable();

        t.printStackTrace();
        System.out.println(buffer.toString());
        if (writer != null) {
        	t.printStackTrace(writer);
        	writer.println(buffer.toString());
        }
    }

    /**
     * The buffer holds only the date and colon here and is printed after the trace.
     */
    private static void logThrowableWithStackTrace(Throwable t) {
		buffer.append(new Date());
		buffer.append(':');
		t.printStackTrace();
		System.out.println(buffer.toString());
		if (writer != null) {
			t.printStackTrace(writer);
			writer.println(buffer.toString());
		}
	}
    
    /**
     * A null obj throws NullPointerException from toString.
     */
    public static void logObject(Object obj) {
        writeMessage(obj.toString(), level);
    }

    public static void logMessage(String msg) {
        writeMessage(msg, level);
    }

    /**
     * Accepts 0 to 6, so OFF cannot be requested per call; out-of-range values are dropped
     * silently.
     */
    public static void logMessageAtLevel(String msg, int targetLevel) {
      if (targetLevel < CONSOLE || targetLevel > STACK_TRACE)
        return;

      writeMessage(msg, targetLevel);
    }

    public static void logThrowable(Throwable t) {
        writeThrowable(t, level);
    }

    public static void logThrowableAtLevel(Throwable t, int targetLevel) {
        if (targetLevel < CONSOLE || targetLevel > STACK_TRACE)
            return;

        writeThrowable(t, targetLevel); 
    }
    
    public static void logBoolean(boolean b) {
        writeMessage(String.valueOf(b), level);
    }

    /**
     * Runs from the static initializer, so LogConfig values must be set before Logger is first
     * used.
     */
    private static void initialize() {
        // close existing writer if open
        close();
        
        // if no filename is set, then set a default filename
        if (LogConfig.fileName == null)
          LogConfig.fileName = "out.log";

        // set the default level        
        setLevel(LogConfig.defaultLevel);

        if ((level != OFF) && (level != CONSOLE))
        	openLogFile();
    }

    /**
     * Creates the target file and opens it for writing, with autoflush on.
     */
    private static void openLogFile() {
        try {
            // Append mode keeps output from earlier runs; a failure only prints a message to
            // standard output and leaves writer as it was.
            FileOutputStream out = new FileOutputStream(LogConfig.fileName, true);	// open in append mode
            Logger.writer = new PrintWriter(out, true);		// autoflush is on
        }
        catch (IOException e) {
            System.out.println("Could not create logfile");
            System.out.println(e);
        }
	}

    /**
     * Accepts -1 to 6; switching to OFF or CONSOLE leaves an open file as it is.
     */
    public static synchronized void setLevel(int level) {
        if (level < OFF || level > STACK_TRACE)
          return;

        Logger.level = level;

        // File-bound levels close and reopen the file, so a name set through LogConfig.setFileName
        // takes effect here.
        if ((Logger.level != OFF) && (Logger.level != CONSOLE)) {
            close();
            openLogFile();
        }                       
    }
}
