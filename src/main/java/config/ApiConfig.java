package config;

/**
 * Where the backend is. The login screen's debug switch and URL field change it at run time.
 */
public class ApiConfig {
    public static String baseUrl = "http://api.eduapp.example/";
}
