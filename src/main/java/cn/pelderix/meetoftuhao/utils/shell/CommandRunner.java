/*
 * Runs one external process for a CommandTask and records the outcome on that same task.
 * runCommand builds a command string from the task's argument, option value and target and starts
 * it through Runtime.exec. It streams each stdout line into the task's output buffer, and
 * extractResult scans each line for a result to store. The exit code from waitFor then sets
 * success, and a nonzero code clears the result. The finally block destroys the process and closes
 * the reader, and the same mutated task is returned.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandRunner {
    private static final String TAG = StringDecryptor.decrypt("");

    /**
     * The task is changed in place and returned. On IOException or InterruptedException neither
     * success nor result is touched, so both keep whatever values the task already held.
     */
    public static CommandTask runCommand(CommandTask task) {
        // The target is joined with a plain space, and Runtime.exec(String) splits on whitespace,
        // so a target containing spaces becomes several separate arguments.
        String command = StringDecryptor.decrypt("") + task.getArgument() + StringDecryptor.decrypt("") + task.getOptionValue() + " " + task.getTarget();
        Process process = null;
        BufferedReader reader = null;
        String line;
        try {
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                Logger.error(TAG, StringDecryptor.decrypt(""));
                appendLine(task.getOutput(), StringDecryptor.decrypt(""));
                task.setResult(null);
                task.setSuccess(false);
                return task;
            } else {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    Logger.info(TAG, line);
                    // Each line is logged and appended before extraction, so the output buffer
                    // keeps the full stream, including lines that yield a result.
                    appendLine(task.getOutput(), line);
                    String result = extractResult(line);
                    // A later matching line overwrites an earlier one, so the task ends with the
                    // last result seen.
                    if (result != null) {
                        task.setResult(result);
                    }
                }
                // waitFor runs only after stdout reaches end of stream, and then blocks until the
                // process exits.
                if (process.waitFor() == 0) {
                    Logger.info(TAG, StringDecryptor.decrypt("") + command);
                    appendLine(task.getOutput(), StringDecryptor.decrypt("") + command);
                    task.setSuccess(true);
                } else {
                    Logger.error(TAG, StringDecryptor.decrypt(""));
                    appendLine(task.getOutput(), StringDecryptor.decrypt(""));
                    task.setResult(null);
                    task.setSuccess(false);
                }
                Logger.info(TAG, StringDecryptor.decrypt(""));
                appendLine(task.getOutput(), StringDecryptor.decrypt(""));
            }
        } catch (IOException ex) {
            Logger.error(TAG, String.valueOf(ex));
        } catch (InterruptedException ex) {
            Logger.error(TAG, String.valueOf(ex));
        } finally {
            Logger.info(TAG, StringDecryptor.decrypt(""));
            // destroy runs even after a normal exit. On the exception paths it stops a process
            // that may still be running.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.error(TAG, String.valueOf(ex));
                }
            }
        }
        Logger.info(TAG, task.getOutput().toString());
        return task;
    }

    private static void appendLine(StringBuffer sb, String line) {
        // A task with a null output buffer records no text here.
        if (sb != null) {
            sb.append(line + "\n");
        }
    }

    // Returns the text following the marker on the last line that contains it, or null.
    private static String extractResult(String line) {
        String result = null;
        String[] lines = line.split("\n");
        for (String l : lines) {
            if (l.contains(StringDecryptor.decrypt(""))) {
                result = l.substring(l.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length());
                Logger.info(TAG, result);
            }
        }
        return result;
    }
}
