package Model;

import javax.jdo.annotations.PersistenceCapable;

/**
 * A district of a project; JPG projects have one map a district.
 */
@PersistenceCapable
public class District {

    private String name;
    /**
     * The district refers to its project by name, not by object reference.
     */
    private String projectName;

    public District(String name, String projectName) {
        this.name = name;
        this.projectName = projectName;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }
}
