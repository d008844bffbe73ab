/*
 * Holds the inputs of one command, fixed once built, beside two outcome fields that start empty:
 * result stays null and success false until setResult and setSuccess are called.
 */
package cn.pelderix.meetoftuhao.utils.shell;

/**
 * A shell command for CommandRunner: its target, argument and option, and what the run gave back.
 */
public class CommandTask {
    private String target;
    private int argument;
    private int optionValue;
    /**
     * The constructor stores the very buffer it was given, so text appended through getOutput
     * shows up in the caller's own buffer.
     */
    private StringBuffer output;
    private String result;
    private boolean success;

    public CommandTask(String target, int argument, int optionValue, StringBuffer output) {
        this.target = target;
        this.argument = argument;
        this.optionValue = optionValue;
        this.output = output;
    }

    public String getTarget() {
        return target;
    }

    public int getArgument() {
        return argument;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public StringBuffer getOutput() {
        return output;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
