package de.velsarex.emt.tests;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Runs AllTests inside the started workbench when the system property emt.test is true (as
 * workbench.sh --test sets it), prints each failure as it happens (so a test that hangs the run
 * is preceded by what went wrong) and 'N passed, N failed' on a line of its own, and closes the
 * workbench.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		// Without the property the workbench starts normally and no test runs.
		if (!Boolean.getBoolean("emt.test")) return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// The tests run on the UI thread, as the editors and actions under test do. They may
		// block it only while they run.
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					JUnitCore junit = new JUnitCore();
					junit.addListener(new RunListener() {
						public void testFailure(Failure failure) {
							System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
						}
					});
					Result result = junit.run(AllTests.class);
					System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, "
							+ result.getFailureCount() + " failed");
				} finally {
					// The workbench closes even when the run throws, so a scripted run always
					// comes to an end.
					workbench.close();
				}
			}
		});
	}
}
