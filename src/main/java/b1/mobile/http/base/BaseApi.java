/*
 * Holds the definition of one server API read from the catalog. Name, entity kind, resource
 * identifier and relogon flag are fixed at construction. Select, expand, orderBy, param, key and
 * HTTP method are optional and filled in by setters. Unset strings stay empty and the key stays
 * null. getBaseUrl builds the service root from the session settings.
 */
package b1.mobile.http.base;

import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.Request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BaseApi {

    private final String name;
	private String select = "";
	private String expand = "";
	/**
	 * -2 matches none of the Volley Request.Method constants, so it stays until setMethod
	 * recognises a verb.
	 */
	private int method = -2;
	private String orderBy = "";
	private String param = "";
    private ApiKey key = null;
    private final EntityKind entityKind;
    private final String identifier;
    private Boolean needsRelogon = true;
    public BaseApi(String name, EntityKind entityKind, String identifier, Boolean needRelogon) {
        this.name = name;
        this.entityKind = entityKind;
        this.identifier = identifier;
        this.needsRelogon = needRelogon;
    }

    /**
     * Filled from a key element's kind attribute through valueOf, so the constant names must match
     * the catalog text exactly, case included.
     */
    public static enum KeyType {
		String, Number
	}

	public static enum EntityKind {
		EntitySet, Entity
	}

	public static class ApiKey{
		private final String value;
		private final KeyType type;
		
		public ApiKey(String v, KeyType t) {
			value = v;
			type = t;
		}

        public String getValue() {
            return value;
        }

        public KeyType getType() {
            return type;
        }
    }


    /**
     * Runtime retention keeps these annotations readable through reflection.
     */
    @Inherited
	@Target({ ElementType.FIELD, ElementType.METHOD })
	@Retention(RetentionPolicy.RUNTIME)
    public @interface ApiMeta {
		String name() default "";
		boolean required() default false;
		String description() default "";
	}

	/**
	 * The server's name of a field.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface FieldMapping {
		String name();
	}
	
	public void setSelect(String select) {
		this.select = select;
	}
	
	public void setKey(String value, KeyType type) {
		key = new ApiKey(value, type);
	}
	
	public void setExpand(String expand) { 
		this.expand = expand;		
	}
	
	public String getName() { 
		return name;
	}
	
	/**
	 * Matches verb names without regard to case. An unrecognised string leaves the previous
	 * method, such as the initial -2, in place.
	 */
	public void setMethod(String str){		
		if(str.equalsIgnoreCase("DEPRECATED_GET_OR_POST"))
			method = Request.Method.DEPRECATED_GET_OR_POST;
		else if(str.equalsIgnoreCase("GET"))
			method = Request.Method.GET;
		else if(str.equalsIgnoreCase("POST"))
			method = Request.Method.POST;
		else if(str.equalsIgnoreCase("PUT"))
			method = Request.Method.PUT;
		else if(str.equalsIgnoreCase("DELETE"))
			method = Request.Method.DELETE;
		else if(str.equalsIgnoreCase("HEAD"))
			method = Request.Method.HEAD;
		else if(str.equalsIgnoreCase("OPTIONS"))
			method = Request.Method.OPTIONS;
		else if(str.equalsIgnoreCase("TRACE"))
			method = Request.Method.TRACE;
		else if(str.equalsIgnoreCase("PATCH"))
			method = Request.Method.PATCH;		
	}

    public String getIdentifier() {
        return identifier;
    }
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	
	public int getMethod() {
		return method;
	}
	
	public void setParam(String param) {
		this.param = param;
	}
	
	public String getOrderBy(){
		return orderBy;
	}
	
	/**
	 * parseBoolean ignores case, so "TRUE" gives true, while the empty default or any other text
	 * gives false.
	 */
	public Boolean isParamTrue() {
		return Boolean.parseBoolean(param) == true;
	}

    public ApiKey getKey() {
        return key;
    }

    public EntityKind getEntityKind() {
        return entityKind;
    }

    public Boolean getNeedsRelogon() {
        return needsRelogon;
    }
    public static String getBaseUrl() {
        // Joins the server address and server path with a colon and appends /mobileservice/, so
        // address A and path P give A:P/mobileservice/.
        return  String.format("%s:%s%s",SessionSettings.getServerAddress(),SessionSettings.getServerPath(),"/mobileservice/");
    }
}
