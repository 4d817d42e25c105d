// Stand-in for the EAF form framework's Excel import of many-row modules: only its name, which this project's loggers use.
package manual.eaf.many;

public class ProcessExcelMany {
}
