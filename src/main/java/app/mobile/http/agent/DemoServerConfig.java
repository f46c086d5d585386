/*
 * Looks up preset demo server settings by profile name. A static map holds one inner map of string
 * settings per profile; each getter reads one key from the named profile. listServers turns the
 * profile names into DemoEntity objects that carry only the name. Call hasServer first, because
 * every other getter dereferences the inner map and throws a NullPointerException for an unknown
 * name.
 */
package app.mobile.http.agent;

import b1.mobile.mbo.fake.authenticate.DemoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DemoServerConfig {

	/**
	 * Profile name to settings map, built once in a double-brace initializer; this class never
	 * changes it after that.
	 */
	private static Map<String, Map<String, String>> servers = new HashMap<String, Map<String, String>>() {
		{
			put("PF_DEMO_GERMANY_HANA_30", new HashMap<String, String>() {
				{
					put("server", "https://demo-server.example");
					put("port", "40000");
					put("company", "SBODEMOUS");
					put("instance", "demo-server.example:30015");
					put("userCode", "demo_user");
					put("password", "YOUR_PASSWORD");
					put("companyLocalization", "US");
					put("loginMode", "OP");
					put("dbType", "HANADB");
				}
			});

		}
	};

	public static String getServer(String name) {
		return servers.get(name).get("server");
	}

	/**
	 * The list order follows HashMap key iteration, so it is not guaranteed to be stable.
	 */
	public static List<DemoEntity> listServers() {
		List<DemoEntity> list = new ArrayList<>();
		Set<String> keySet = servers.keySet();
		for (String key : keySet) {
			DemoEntity demoEntity = new DemoEntity();
			demoEntity.serverName = key;
			list.add(demoEntity);
		}
		return list;
	}

	public static String getPort(String name) {
		return servers.get(name).get("port");
	}

	public static String getCompany(String name) {
		return servers.get(name).get("company");
	}

	public static String getInstance(String name) {
		return servers.get(name).get("instance");
	}

	public static String getUserCode(String name) {
		return servers.get(name).get("userCode");
	}

	public static String getPassword(String name) {
		return servers.get(name).get("password");
	}

	public static String getCompanyLocalization(String name) {
		return servers.get(name).get("companyLocalization");
	}

	public static String getDbType(String name) {
		return servers.get(name).get("dbType");
	}

	/**
	 * True only when loginMode equals "OD" in any letter case; the single preset profile has "OP",
	 * so it returns false.
	 */
	public static boolean isOdLoginMode(String name) {
		return ("OD").equalsIgnoreCase(servers.get(name).get("loginMode")) ? true : false;
	}

	public static boolean hasServer(String name) {
		return servers.get(name) == null ? false : true;
	}

}
