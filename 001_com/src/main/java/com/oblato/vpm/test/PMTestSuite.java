package com.oblato.vpm.test;

import com.oblato.util.AddressIntersectTest;
import com.oblato.util.AddressUnionTest;
import com.oblato.util.Stopwatch;
import com.oblato.vpm.config.PolicySorterTest;
import com.oblato.vpm.config.score.ScorerTest;
import com.oblato.vpm.data.AliasTripletTest;
import com.oblato.vpm.util.AliasIntersectionTest;
import com.oblato.vpm.util.ServiceIntersectionTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestListener;
import junit.framework.TestResult;
import junit.framework.TestSuite;

//------------------------------------------------------------------------------
// 	Class:      PMTestSuite
//	Superclass: TestSuite
//
//	Description: The policy manager test suite, runs the following Classes:
//				 	- AddressUnionTest
//					- AddressIntersectTest
//					- AliasIntersectionTest
//					- ServiceIntersectionTest
//					- PolicySorterTest
//					- AliasTripletTest
//					- ScorerTest
//
//------------------------------------------------------------------------------
public class PMTestSuite extends TestSuite implements TestListener
{
	/**
	 * These are set by addError and addFailure for the current test, and endTest clears them. They
	 * decide whether endTest prints "pass".
	 */
	private boolean	  failed;
	private boolean	  errored;

	/**
	 * Output goes to standard out by default. A null stream makes print write nothing.
	 */
	private OutputStream out = System.out;

	//------------------------------------------------------------------------------
	// 	Function:   PMTestSuite
	//------------------------------------------------------------------------------
	public PMTestSuite()
	{
		failed = false;
		errored = false;

		//
		// Add all of the test suites
		//

		// util package
		addTest(AddressUnionTest.suite());
		// Suites run in the order they are added here.
		addTest(AddressIntersectTest.suite());
		addTest(AliasIntersectionTest.suite());
		addTest(ServiceIntersectionTest.suite());

		// config package
		addTest(PolicySorterTest.suite());

		// data package
		addTest(AliasTripletTest.suite());

		// config.score package
		addTest(ScorerTest.suite());
	}

	//------------------------------------------------------------------------------
	// 	Function:   PMTestSuite
	//  Arguments:  stream : Set the output stream
	//------------------------------------------------------------------------------
	public PMTestSuite(OutputStream stream)
	{
		// this() runs first, so every suite is added before the stream is replaced.
		this();
		this.out = stream;
	}

	//------------------------------------------------------------------------------
	// 	Function:	setOutputStream
	//
	//	Arguments:  stream : The stream to set it to
	//	Return:		oldStream : The old stream, or null if none
	//------------------------------------------------------------------------------
	public OutputStream setOutputStream(OutputStream stream)
	{
		OutputStream oldStream = this.out;
		this.out = stream;
		return oldStream;
	}

	//------------------------------------------------------------------------------
	// 	Function:   testPolicyManager
	//
	//  Synopsis:   This methods runs the test
	//------------------------------------------------------------------------------
	public void testPolicyManager()
	{

		// The new TestResult has no listener attached, so this run prints no per-test lines.
		run(new TestResult());
	}

	//------------------------------------------------------------------------------
	// 	Function:   println
	//
	//	Arguments:  msg : The message
	//------------------------------------------------------------------------------
	public void println(String msg)
	{
		this.print(msg + "\n");
	}

	//------------------------------------------------------------------------------
	// 	Function:   print
	//
	//	Arguments:  msg : The message
	//------------------------------------------------------------------------------
	public void print(String msg)
	{
		if (out != null) {
			// getBytes uses the platform default charset.
			byte[] buf = msg.getBytes();
			try {
				out.write(buf);
			}
			catch (IOException e) {
				// If the write fails, the message falls back to standard out so it is not lost.
				System.out.println(msg);
			}
		}
	}

	//------------------------------------------------------------------------------
	// 	Function:   addError
	//
	//	Arguments:  test : Refernece to the test suite
	//              e : The exception thrown
	//------------------------------------------------------------------------------
	public void addError(Test test, Throwable e)
	{

		this.println("error");
		this.println("\t" + e.toString());
		// Each frame string is matched whole. "junit.framework.Assert.fail(...)" and
		// "java.lang.reflect.Method.invoke(...)" are dropped, while frames from the code under
		// test are printed.
		for (int i = 0; i < e.getStackTrace().length; i++) {
			// - if in the junit domain, or
			// - is in the 'java.lang.reflect.' transfer, then
			// - skip it
			if (!e.getStackTrace()[i].toString().matches("(junit|.*[.]reflect)[.].*")) {
				this.println("\t" + e.getStackTrace()[i]);
			}
		}
		errored = true;
	}

	//------------------------------------------------------------------------------
	// 	Function:   addFailure
	//
	//	Arguments:  test : 
	//              e : The exception 
	//------------------------------------------------------------------------------
	public void addFailure(Test test, AssertionFailedError e)
	{
		this.println("failed");
		// A frame ending in "(AliasTripletTest.java:308)" matches. A frame from a non-test class
		// such as Stopwatch.java does not.
		for (int i = 0; i < e.getStackTrace().length; i++) {
			// only print the frames from the com.oblato test classes
			if (e.getStackTrace()[i].toString().matches("com[.]watchguard[.].*Test[.]java[:].*")) {
				this.println("\t" + e.getStackTrace()[i]);
			}
		}
		// The assertion message is printed after the frames that lead to it.
		this.println("\t" + e.getMessage());

		failed = true;
	}

	//------------------------------------------------------------------------------
	// 	Function:   endTest
	//
	//	Arguments:  test : 
	//	Returns:	void
	//------------------------------------------------------------------------------
	public void endTest(Test test)
	{
		//
		// If it failed or errored, then it already 
		// pushed something to the output.  Otherwise
		// push out pass
		//
		if (!failed && !errored) {
			this.println("pass");
		} else {
			// Both flags are cleared together, because a test may have set either one. The next
			// test then starts as passing.
			errored = false; 
			failed = false;
		}

	}

	//------------------------------------------------------------------------------
	// 	Function:   startTest
	//
	//	Arguments:  test : The <test>
	//	Return:		void
	//------------------------------------------------------------------------------
	public void startTest(Test test)
	{
		// No newline is written here, so endTest's "pass" or the failure lines continue "Running
		// ... ".
		this.print("Running " + test.toString() + " ... ");
	}

	//------------------------------------------------------------------------------
	// 	Function:   main
	//
	//	Arguments:  args[0] : optional output file
	//------------------------------------------------------------------------------
	public static void main(String[] args)
	{

		String s = "";
		OutputStream out = null;
		Stopwatch time = new Stopwatch();
		OutputStream os = null;
	
		PMTestSuite suite = new PMTestSuite();
		TestResult result = new TestResult();
		// With the suite registered as a listener, its startTest, addError, addFailure and endTest
		// produce the per-test output.
		result.addListener(suite);
	
		//
		// If args[0] is specified, then set the output stream
		//
		if (args.length > 0 && args[0].length() > 0) {
			File f = new File(args[0]);
			// The old file is deleted first so that createNewFile returns true. If the delete
			// fails, createNewFile returns false and output stays on standard out.
			f.delete();
			try {
				// only open if it was created successfully
				if (f.createNewFile()) {

					try {
						os = new FileOutputStream(f);
						suite.setOutputStream(os);
					} 
					catch (FileNotFoundException e) {
						// When the stream cannot be opened, os stays null and nothing is closed at
						// the end.
						os = null;
					}
				} 
			}
			catch (IOException e) {
				// nothing
			}
		}
	
		time.start();
		suite.run(result);
		time.stop();
		
		s += "\n" +
				 "----------------------------------------------------------------------\n" +
				 "Test Result: ";
	
		// The run succeeds only when errors and failures are both zero.
		s += ((result.errorCount() + result.failureCount()) == 0) ? "SUCCEEDED\n" : "FAILED\n";
	
		// testCount is the number of suites added (7). countTestCases counts individual test
		// methods. getTime is divided by 1000.0 for the seconds label, so 2345 prints as 2.345.
		s += "Test Suites: " + suite.testCount() + "\n" +
				 "Test Cases: " + suite.countTestCases() + "\n" +
				 "Failures: " + result.failureCount() + "\n" +
				 "Errors: " + result.errorCount() + "\n" +
				 "Running time: " + time.getTime() / 1000.0 + " seconds";
	
		//
		// Print the summary to the suite's output stream
		//
		suite.println(s);

		// 
		// If an output file is specified, then close it
		//
		try {
			// Only a file stream is closed, after the summary has been written to it. Standard out
			// is left open.
			if (os != null) {
				os.close();
			}
		}
		catch (IOException e) {
			
		}
		

	}
}
