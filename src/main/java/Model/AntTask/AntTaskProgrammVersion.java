package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTaskProgrammVersion extends Task 
{
    public void setProperty(String property) 
    {
        
    }

    public String getProperty() 
    {
        return "2.0.0.14"; 
    }

    @Override
    public void execute() throws BuildException 
    {

      System.out.println ("Programmversion: 2.0.0.14");
      // The version text written to the build property matches the one returned by getProperty and
      // printed above it.
      getProject().setProperty("proVersion", "2.0.0.14");
    }
    
}
