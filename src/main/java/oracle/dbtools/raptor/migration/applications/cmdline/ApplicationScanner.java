package oracle.dbtools.raptor.migration.applications.cmdline;

import java.util.concurrent.TimeUnit;

import oracle.dbtools.migration.command_line.CMDOut;
import oracle.dbtools.migration.command_line.MigrationDetails;
import oracle.dbtools.raptor.migration.applications.addin.ApplicationAddin;
import oracle.dbtools.raptor.migration.applications.addin.ProcessorException;
import oracle.dbtools.raptor.migration.applications.report.ReportEngine;
import oracle.dbtools.raptor.migration.applications.report.ReportEngineFactory;
import oracle.dbtools.raptor.migration.applications.report.Summary;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessor;
import oracle.ide.Ide;
import oracle.ide.IdeRunner;
import oracle.ide.IdeStarter;

/**
 * IDE-hosted command-line entry point. It runs at most one scan and always ends the JVM.
 */
public class ApplicationScanner extends IdeRunner {

  @Override
  public void runCommand(IdeStarter ids) {

    String[] args = Ide.getIdeArgs().getArgs();
    ScannerDetails details = new ScannerDetails(new MigrationDetails(args));
    // Defaults are filled in before validation, so type is set and analysis is always switched on
    // in this path.
    details.setDefaults();

    CMDOut output = new CMDOut(false, System.out, System.err);
    long start;
    try {
      if (details.isHelpSpecified()) {
        details.help();
      } else if (details.isValid()) {

        start = System.currentTimeMillis();
        execute(details);
        long end = System.currentTimeMillis();
        reportDuration(start, end);

      } else {
        details.usage(details.getError_message());
      }
    } catch (ProcessorException e) {
      UsageHelp.usage(e.getMessage(), output);
      // A failure exits with 1. Help, usage and a completed scan all fall through to exit 0.
      System.exit(1);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }

  private void execute(ScannerDetails details) throws ProcessorException {

    // The rules package is registered before the processor is built.
    ApplicationAddin.registerPackage(ApplicationAddin.RULES_PACKAGE);
    FileProcessor processor = new FileProcessor(details);

    ReportEngine outputEngine = ReportEngineFactory.getEngine(details);
    processor.addListener(outputEngine);

    Summary summary = null;
    if (details.isAnalysisRequired()) {
      summary = new Summary();
      processor.addListener(summary);
    }

    // The report is generated only after process returns, so every listener has seen every file;
    // summary is null when analysis is off.
    processor.process();
    outputEngine.generateReport(summary);

    processor.removeListener(outputEngine);
    processor.removeListener(summary);

  }

  /**
   * Seconds are what is left after whole minutes: 125000 ms gives "2 min, 5 sec".
   */
  private void reportDuration(long start, long end) {
    long duration = end - start;

    String time =
        String.format("%d min, %d sec",
            TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    System.out.println("Scanned in " + time);
  }

}
