package com.oblato.vpm.test;

import junit.swingui.TestRunner;

//------------------------------------------------------------------------------
// 	Class:      PMTestRunner
//	Superclass: TestRunner
//
//	Description:		A test runner for the PolicyManager test suite
//
//------------------------------------------------------------------------------
public class PMTestRunner extends TestRunner
{

	//------------------------------------------------------------------------------
	// 	Function:   PMTestRunner
	//------------------------------------------------------------------------------
	public PMTestRunner()
	{

	}

	//------------------------------------------------------------------------------
	// 	Function:   main
	//------------------------------------------------------------------------------
	public static void main(String[] args)
	{

		PMTestRunner runner = new PMTestRunner();

		// run is static and starts its own Swing runner on PMTestSuite, not on the instance built
		// above.
		TestRunner.run(PMTestSuite.class);
	}
}
