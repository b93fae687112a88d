/*
 * Immutable snapshot of the game's role, passed to Accessor.OnUserInfoGet. It is built in one
 * constructor call and read back through getters, and nothing is checked, so null strings and any
 * int values pass through unchanged.
 */
package com.pellalix.channelagent;

/**
 * The game's current role, as it hands it over in OnUserInfoGet.
 */
public class UserInfo {

	private final String accountId;
	private final int roleId;
	private final String roleName;
	private final int zoneId;
	private final String zoneName;
	private final int roleLevel;
	private final int vip;
	private final int diamond;
	private final String partyName;
	private final String profession;
	/**
	 * Kept as text rather than a number. The tests pass digit strings such as "1700000000".
	 */
	private final String roleCreateTime;

	/**
	 * Several neighbouring parameters are ints (roleId, zoneId, roleLevel, vip, diamond), so
	 * passing them in the wrong order still compiles and silently swaps the values.
	 */
	public UserInfo(String accountId, int roleId, String roleName, int zoneId, String zoneName,
			int roleLevel, int vip, int diamond, String partyName, String profession,
			String roleCreateTime) {
		this.accountId = accountId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
		this.roleLevel = roleLevel;
		this.vip = vip;
		this.diamond = diamond;
		this.partyName = partyName;
		this.profession = profession;
		this.roleCreateTime = roleCreateTime;
	}

	public String GetAccountId() {
		return accountId;
	}

	public int GetRoleId() {
		return roleId;
	}

	public String GetRoleName() {
		return roleName;
	}

	public int GetZoneId() {
		return zoneId;
	}

	public String GetZoneName() {
		return zoneName;
	}

	public int GeteRoleLevel() {
		return roleLevel;
	}

	public int GetVip() {
		return vip;
	}

	public int GetDiamond() {
		return diamond;
	}

	public String GetPartyName() {
		return partyName;
	}

	public String GetProfession() {
		return profession;
	}

	public String GetRoleCreateTime() {
		return roleCreateTime;
	}
}
