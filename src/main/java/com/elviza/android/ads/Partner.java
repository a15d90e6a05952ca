/*
 * Holds one mediation partner's configuration: identifiers and keys for the partner's SDK, ad
 * URLs, order and priority, and yield data. Setters fill it in, and the mediation code reads it
 * through getters. getEffectiveYield derives a net yield from the gross yield and a revenue share
 * that may come from a per-tier map. toString prints the fields that are set, for logging.
 */
package com.elviza.android.ads;

import java.util.Map;

public class Partner
{
	private static final String TAG = "Partner";

	/**
	 * Zero counts as unset, and toString omits it.
	 */
	private int adNetworkId;

	private String url;
	/**
	 * Separate from adURLSecureFlag: setAdURLSecure is overloaded, with the String form setting
	 * this field and the boolean form setting the flag.
	 */
	private String adURLSecure;
	private String partnerMediatorClassName;

	private String sdkKey;
	private String zoneId;
	private String type;
	private String accountId;
	private String appId;
	private String partnerId;
	private String adUnitId;
	private String bidder;
	private String adSpaceName;
	private String adPlacement;
	private String apiKey;
	private String appKey;

	private float floor;
	private float yieldValue;
	private String yieldKey;
	/**
	 * Maps a yield tier to a revenue-share percentage; getEffectiveYield looks it up with
	 * yieldKey.
	 */
	private Map<String, Float> yieldMap;
	private Float revShare;
	/**
	 * -1 marks an unset efficiency, and toString omits it.
	 */
	private float efficiency = -1F;

	private String partnerName;
	/**
	 * Null until setPriorityOverride is called.
	 */
	private Integer priorityOverride;

	private String adURL;
	private AdSize impliedSize;
	private int order;
	private int priority;

	/**
	 * Defaults to true, so isAdURLSecure reports true unless setAdURLSecure(false) is called.
	 */
	private boolean adURLSecureFlag = true;

	public Partner()
	{
	}

	void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	/**
	 * Sets only the gross yield; setYield also sets the tier key.
	 */
	void setYieldValue(float yield)
	{
		this.yieldValue = yield;
	}

	void setPriority(int priority)
	{
		this.priority = priority;
	}

	int getPriority()
	{
		return this.priority;
	}

	void setAdURLSecure(String adURLSecure)
	{
		this.adURLSecure = adURLSecure;
	}

	String getUrl() { return url; }

	float getEffectiveYield()
	{
		// When the tier is in the map, its value replaces revShare on this object, so later
		// getRevShare calls return it as well.
		if(yieldKey != null && yieldMap != null && yieldMap.containsKey(yieldKey))
		{
			revShare = yieldMap.get(yieldKey);
		}

		// revShare is a percentage taken off the gross yield: a yield of 2.0 with revShare 25
		// gives 2.0 - 2.0 * 0.25 = 1.5. A null or zero share returns the gross yield unchanged.
		if(revShare != null && revShare != 0)
		{
			return yieldValue - yieldValue * (revShare / 100);
		}
		else
		{
			return yieldValue;
		}
	}

	public String getAccountId()
	{
		return accountId;
	}

	public int getAdNetworkId()
	{
		return adNetworkId;
	}

	public String getAdPlacement()
	{
		return adPlacement;
	}

	public String getAdSpaceName()
	{
		return adSpaceName;
	}

	public String getAdURLSecure()
	{
		return adURLSecure;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public String getApiKey()
	{
		return apiKey;
	}

	public String getAppId()
	{
		return appId;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public String getBidder()
	{
		return bidder;
	}

	public float getEfficiency()
	{
		return efficiency;
	}

	public float getFloor()
	{
		return floor;
	}

	public AdSize getImpliedSize()
	{
		return impliedSize;
	}

	public int getOrder()
	{
		return order;
	}

	public String getPartnerId()
	{
		return partnerId;
	}

	public String getPartnerName()
	{
		return partnerName;
	}

	public Float getRevShare()
	{
		return revShare;
	}

	public String getSdkKey()
	{
		return sdkKey;
	}

	public String getType()
	{
		return type;
	}

	public String getZoneId()
	{
		return zoneId;
	}

	void setPartnerId(String partnerId)
	{
		this.partnerId = partnerId;
	}

	void setPartnerMediatorClassName(String partnerMediatorClassName)
	{
		this.partnerMediatorClassName = partnerMediatorClassName;
	}

	public boolean isAdURLSecure()
	{
		return adURLSecureFlag;
	}

	void setPartnerName(String partnerName)
	{
		this.partnerName = partnerName;
	}

	void setType(String _type)
	{
		// Every occurrence of inview becomes banner; a null argument throws NullPointerException.
		type = _type.replace("inview", "banner");
	}

	void setUrl(String url)
	{
		this.url = url;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setBidder(String bidder)
	{
		this.bidder = bidder;
	}

	public void setEfficiency(float efficiency)
	{
		this.efficiency = efficiency;
	}

	/**
	 * getEffectiveYield overwrites this value when the tier key is found in the yield map.
	 */
	public void setRevShare(Float revShare)
	{
		this.revShare = revShare;
	}

	public void setSdkKey(String sdkKey)
	{
		this.sdkKey = sdkKey;
	}

	/**
	 * yieldTier is the key that getEffectiveYield looks up in the yield map.
	 */
	public void setYield(float yield, String yieldTier)
	{
		yieldValue = yield;
		yieldKey = yieldTier;
	}

	public void setZoneId(String zoneId)
	{
		this.zoneId = zoneId;
	}

	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("Partner: ").append(partnerName);
		stringBuilder.append(" id: ").append(partnerId);
		stringBuilder.append(" type: ").append(type);

		if(adUnitId != null)
		{
			stringBuilder.append(" adUnitId: ").append(adUnitId);
		}

		if(accountId != null)
		{
			stringBuilder.append(" accountId: ").append(accountId);
		}

		if(zoneId != null)
		{
			stringBuilder.append(" zoneId: ").append(zoneId);
		}

		if(adSpaceName != null)
		{
			stringBuilder.append(" adSpaceName: ").append(adSpaceName);
		}

		if(adPlacement != null)
		{
			stringBuilder.append(" adPlacement: ").append(adPlacement);
		}

		if(sdkKey != null)
		{
			stringBuilder.append(" sdkKey: ").append(sdkKey);
		}

		if(apiKey != null)
		{
			stringBuilder.append(" apiKey: ").append(apiKey);
		}

		if(appKey != null)
		{
			stringBuilder.append(" appKey: ").append(appKey);
		}

		if(appId != null)
		{
			stringBuilder.append(" appId: ").append(appId);
		}

		if(partnerMediatorClassName != null)
		{
			stringBuilder.append(" partnerMediatorClassName: ").append(partnerMediatorClassName);
		}

		if(url != null)
		{
			stringBuilder.append(" url: ").append(url);
		}

		// This prints the gross yield, not the effective one, and floor is printed even when zero.
		stringBuilder.append(" yield: ").append(yieldValue);
		stringBuilder.append(" floor: ").append(floor);

		if(adURLSecure != null)
		{
			stringBuilder.append(" adURLSecure: ").append(adURLSecure);
		}

		if(adNetworkId != 0)
		{
			stringBuilder.append(" adNetworkId: ").append(adNetworkId);
		}

		if(priority != 0)
		{
			stringBuilder.append(" priority: ").append(priority);
		}

		if(efficiency != -1F)
		{
			stringBuilder.append(" efficiency: ").append(efficiency);
		}

		if(adURL != null)
		{
			stringBuilder.append(" adURL: ").append(adURL);
		}

		return stringBuilder.toString();
	}

	void setImpliedSize(AdSize adSize)
	{
		this.impliedSize = adSize;
	}

	void setAdPlacement(String adPlacement)
	{
		this.adPlacement = adPlacement;
	}

	void setAdSpaceName(String adSpaceName)
	{
		this.adSpaceName = adSpaceName;
	}

	void setAdURL(String adURL)
	{
		this.adURL = adURL;
	}

	Integer getPriorityOverride()
	{
		return priorityOverride;
	}

	void setApiKey(String apiKey)
	{
		this.apiKey = apiKey;
	}

	void setFloor(float floor)
	{
		this.floor = floor;
	}

	void setOrder(int order)
	{
		this.order = order;
	}

	String getPartnerMediatorClassName()
	{
		return partnerMediatorClassName;
	}

	/**
	 * Takes an int, so once set, the override can no longer be null.
	 */
	void setPriorityOverride(int priorityOverride)
	{
		this.priorityOverride = priorityOverride;
	}

	String getAdURL()
	{
		return adURL;
	}

	Map<String, Float> getYieldMap()
	{
		return yieldMap;
	}

	void setAdURLSecure(boolean adURLSecure)
	{
		this.adURLSecureFlag = adURLSecure;
	}

	void setAdNetworkId(int adNetworkId)
	{
		this.adNetworkId = adNetworkId;
	}

	void setYieldMap(Map<String, Float> yieldMap)
	{
		this.yieldMap = yieldMap;
	}

	void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}
}
