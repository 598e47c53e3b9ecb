package com.oblato.wgreports.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * A small class to process command line arguments.
 * <p>
 * The class will throw an <code>IllegalArgumentException</code>
 * if it can not parse an argument that could be an option.
 * What this means is that if the argument begins with a "-"
 * and is not one of the valid options that were supplied when
 * the instance of <code>ArgParser</code> was constructed then
 * an <code>IllegalArgumentException</code> will be thrown.
 */
public class ArgParser {

    private static Logger logger = Logger.getLogger(ArgParser.class);

    /**
     * Error message used if an unknown command argument is detected.
     */
    public static String unknownOption = "Unknown option, ";

    /**
     * Error message used if an argument is not supplied for an
     * option that requires an argument.
     */
    public static String missingArg = "Missing argument for option, ";

    /**
     * table of command arguments and their commands.
     */
    private Hashtable<String, String> table = new Hashtable<String, String>();

    /**
     * List of additional arguments that are not part of the commands.
     */
    private ArrayList<String> args = new ArrayList<String>();

    /**
     * List of options that are valid.
     */
    private ArrayList<String> optionList = new ArrayList<String>();

    /**
     * indicator of case compare values
     */
    private boolean caseCompare = false;

    /**
     * Empty constructor.
     */
    public ArgParser() {
    }

    /**
     * Constructs a new <code>ArgParser</code> and attmepts to parse
     * the supplied array of args and match them against the supplied
     * options. While it processes the options, it will also note
     * as it finds args that match the options and if it requires
     * a value for the options then it will supply it using the
     * next encountered item in <code>args</code>. Items in args
     * that do not start with "-" are counted as additional arguments.
     * <p>
     * This method and the <code>ArgParser</code> classe expect options
     * to start with one of more "-" (-, --) characters.
     * </p>
     *
     * @param args Array of arguments that needs to be processed
     *             for options.
     * @param optArgs Array of valid options that args should be
     *                processed for. Options ending in a "="
     *                character are processed as having values.
     * @param caseCompare true if the compares need to include case
     *                    (ie. options must match the case). False
     *                    will result in a case insensitive compare.
     *
     * @throws <code>IllegalArgumentException</code>
     */
    public ArgParser(String[] args, String[] optArgs, boolean caseCompare) {
        String msg;

        // Returning here leaves caseCompare false, so later lookups ignore case whatever was
        // passed.
        if (args == null || args.length == 0)
            return;

        this.caseCompare = caseCompare;

        // Options are trimmed, and lower-cased when case is ignored. A trailing "=" marks an
        // option that takes a value.
        if (optArgs != null)
            for (int i = 0; i < optArgs.length; i++)
                if (optArgs[i] != null) {
                    if (this.caseCompare)
                        optionList.add(optArgs[i].trim());
                    else optionList.add(optArgs[i].trim().toLowerCase());
                }

        msg = null;
        for (int i = 0; i < args.length; i++) {
            String param = args[i];

            // Any argument starting with -D, -x or -X is skipped. It is neither an additional
            // argument nor an error, even if it matches a declared option.
            if (param.startsWith("-D") || param.startsWith("-x") || param.startsWith("-X")) {
                // if java arguments, ignore.
                continue;
            }
            if (!param.startsWith("-")) {
                // if not the beginning of an option the
                // add to args array.
                this.args.add(param);
            } else {
                param = args[i];
                String argOpt;
                // Only the first "--" or "-" is removed, so "---a" is looked up as "-a".
                if (param.startsWith("--"))
                    argOpt = param.replaceFirst("--", "");
                else argOpt = param.replaceFirst("-", "");

                String argOptArgs = null;

                // An "=" in the first position does not split, so "-=a" is looked up as "=a".
                if (argOpt.indexOf("=") > 0)
                {
                    String [] split = argOpt.split("=", 2);

                    argOpt = split[0];
                    argOptArgs = split[1];
                }

                if (!this.caseCompare)
                    argOpt = argOpt.toLowerCase();

                // A flag is stored with an empty value. A value given as "flag=v" is dropped.
                if (optionList.contains(argOpt)) {
                    table.put(argOpt, "");
                } else if (optionList.contains(argOpt+"=")) {
                    //args required, so copy them.

                    if (argOptArgs != null) {
                        table.put(argOpt, argOptArgs);
                    } else if ((i + 1) < args.length) {
                        param = args[++i];
                        table.put(argOpt, param);
                    } else {
                        // Errors are collected one per line and thrown together after every
                        // argument is read, so one exception lists all bad options.
                        if (msg == null)
                            msg = missingArg + " " + args[i];
                        else msg = msg + "\n" + missingArg + " " + args[i];
                    }
                } else {
                    //unknown command...
                    if (msg == null)
                        msg = unknownOption + " " + args[i];
                    else msg = msg + "\n" + unknownOption + " " + args[i];
                }
            }
        }

        if (msg != null) {
            //we have unknown commands.
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Returns count of options found.
     *
     * @return count of options parse from the arg list.
     */
    public int optionCount() {
        // Repeated options overwrite each other, so each name counts once.
        return table.size();
    }

    /**
     * @param opt Option to check for existence.
     *
     * @return <code>true</code> if option was specified on cmd line
     *         or has a value else <code>false</code> if option
     *         is <code>null</code> or was not specified.
     */
    public boolean hasCmd(String opt) {
        // Dash stripping and case folding match the parser, so "-a", "--a" and "a" find the same
        // option.
        if (opt == null)
            return false;
        String optArg;

        if (opt.startsWith("--"))
            optArg = opt.replaceFirst("--", "");
        else optArg = opt.replaceFirst("-", "");

        if (!caseCompare)
            optArg = optArg.toLowerCase();

        return table.containsKey(optArg);
    }

    /**
     * Overrides the option value.
     *
     * @param opt Option to override.
     * @param value New value for option.
     */
    public void putCmdArg(String opt, String value) {
        // opt must be the bare option name: dashes are not removed here. Nothing is thrown. An
        // unknown option or a null value for a value option leaves the table unchanged.
        if (opt == null)
            return;

        if (!caseCompare)
            opt = opt.toLowerCase();
        String msg = null;

        if (optionList.contains(opt)) {
            table.put(opt, "");
        } else if (optionList.contains(opt + "=")) {
            if (value != null) {
                table.put(opt, value);
            } else {
                if (msg == null)
                    msg = missingArg + " " + opt;
                else msg = msg + "\n" + missingArg + " " + opt;
            }
        } else {
            //unknown command...
            if (msg == null)
                msg = unknownOption + " " + opt;
            else msg = msg + "\n" + unknownOption + " " + opt;
        }
    }

    /**
     * Returns the additional arguments not related to options.
     *
     * @return <code>String[]</code> of arguments encountered when
     *         processing the options specified when constructing
     *         the instance of <code>ArgParser</code>. A copy is made
     *         so that the original can not be manipulated.
     */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    /**
     * Returns the option value. The value returned is always a <code>String</code>.
     * @param opt option to lookup value for.
     *
     * @return value as <code>String</code>. <code>null</code> if
     *         value not found for option or
     *         option is <code>null</code>.
     */
    public String getCmdArg(String opt) {
        Object obj;
        String optArg;

        if (opt == null)
            return null;

        if (opt.startsWith("--"))
            optArg = opt.replaceFirst("--", "");
        else optArg = opt.replaceFirst("-", "");

        if (!caseCompare)
            optArg = optArg.toLowerCase();

        // A flag option returns an empty string, not null.
        obj = table.get(optArg);
        if (obj != null)
            return obj.toString();
        else return null;
    }

    /**
     * @param opt Option to lookup and parse to <code>Integer</code>.
     *
     * @return <code>Integer</code> representation of value associated
     *         to option <code>opt</code> or <code>null</code> if parsing
     *         fails or it value is not specifed in call.
     */
    public Integer getCmdArgInteger(String opt) {
        String tmp = getCmdArg(opt);

        if (tmp != null) {
            try {
                // A value that is not an integer is logged and gives null, the same as an absent
                // option.
                return Integer.valueOf(tmp);
            } catch (NumberFormatException e) {
                logger.error(opt + " " + e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    /**
     * @param opt Option name.
     *
     * @return <code>Boolean</code> value with <code>true</code>
     *         returned if value is will match <code>ignore case</code>
     *         to "true". It is only <code>true</code> when the value
     *         is <code>true</code> and any other value will return
     *         <code>false</code>. <code>null</code> is returned if
     *         value is note found in map.
     */
    public Boolean getCmdArgBoolean(String opt) {
        String tmp = getCmdArg(opt);

        if (tmp != null) {
            // The value is compared ignoring case. A flag option holds "", so this returns FALSE
            // for it; use hasCmd to test flags.
            if (tmp.toLowerCase().equals("true"))
                return Boolean.TRUE;
            else return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Shows arguments and cmd via logging.
     */
    public void debug() {
        Enumeration<String> keys;
        String tmp;

        logger.debug("Commands:");
        // Hashtable order is unspecified, so commands may log in any order.
        keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            tmp = table.get(key);
            logger.debug("   " + key + " = " + tmp);
        }
        logger.debug("Arguments: ");
        for (int i = 0; i < args.size(); i++) {
            logger.debug("   " + args.get(i));
        }
    }
}
