package pack;

/**
 * A BLAST database: the name shown in the chooser and the code sent in the request.
 */
public class Database {
    private String name;
    private String code;

    //empty database, used when no name matches
    public Database() {

    }

    public Database(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    //returns an independent copy of this database
    public Database copy() {
        // Strings are immutable and there are no setters, so sharing them keeps the copy
        // independent.
        return new Database(name, code);
    }
}
