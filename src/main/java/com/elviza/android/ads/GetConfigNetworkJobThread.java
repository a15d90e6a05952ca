/*
 * A network job that posts the PostGetConfig JSON to the config URL and turns the reply into a
 * MediationResponse. On success the result gets status 0 and the response. A null or "insecure"
 * body gives status 2 with SECURITY_ERROR. A JSONException, such as a missing auction_id, secret,
 * tracker_endpoint or partners field, gives status 2 with INTERNAL_ERROR. Parsing also stores the
 * server's A/B test assignment and the partner country lists, both through
 * ElvizaInternal.getContext(), so that context must already be set.
 */
package com.elviza.android.ads;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetConfigNetworkJobThread extends NetworkJobThread
{
	private static final String TAG2 = "GetConfigNetworkJobThread";
	/**
	 * Supplies both the request body and the ad type under which an ab_test reply is stored.
	 */
	private PostGetConfig postConfig;

	private static final String PARTNERS_KEY = "partners";
	private static final String AUCTION_ID_KEY = "auction_id";
	private static final String TRACKING_URL_KEY = "trk_url";
	private static final String S2S_KEY = "S2S";
	private static final String REWARD_AD_COMPLETE_URL_KEY = "reward_ad_complete_url";
	private static final String TRACKER_KEY = "tracker";
	private static final String COPPA_KEY = "coppa";

	private static final String INSECURE_KEY = "insecure";

	GetConfigNetworkJobThread(RemoteResponseHandler handler, String url, PostGetConfig postConfig)
	{
		super(handler, url, 777);
		ChocolateLogger.d(GetConfigNetworkJobThread.TAG2, "First Request To ACME Server(GetConfig)");
		this.postConfig = postConfig;
	}

	@Override
	void processResponse(String httpResponse, WebServiceResult result)
	{
		parseResponse(httpResponse, result);
	}

	private void parseResponse(String httpResponse, WebServiceResult result)
	{
		// A null body or "insecure" maps to ErrorCodes.SECURITY_ERROR.
		if (httpResponse == null || httpResponse.equalsIgnoreCase(INSECURE_KEY))
		{
			// Status 2 marks failure; ElvizaInternal treats any nonzero status as a failed init.
			result.setStatus(2);
			result.setErrorCode(ErrorCodes.SECURITY_ERROR);
			return;
		}

		try
		{
			ChocolateLogger.d("medlogs", "Start parsing segments and AB response...");
			MediationResponse mResponse = new MediationResponse();

			JSONObject parentJsonObject = new JSONObject(httpResponse);
			mResponse.setAuctionId(parentJsonObject.getString(AUCTION_ID_KEY));
			mResponse.setSecret(parentJsonObject.getString("secret"));
			if (parentJsonObject.has(COPPA_KEY))
			{
				mResponse.setCoppa(parentJsonObject.getString(COPPA_KEY));
			}

			// Reads the required key "tracker_endpoint".
			mResponse.setTrackerEndpoint(parentJsonObject.getString(TRACKER_KEY + "_endpoint"));

			if (parentJsonObject.has("cap"))
			{
				JSONObject capObj = parentJsonObject.getJSONObject("cap");
				ChocolateLogger.d(TAG2, "cap: " + capObj);
				if (capObj.has("limit"))
				{
					mResponse.setCapLimit(getIntOrDefault("limit", capObj));
				}

				if (capObj.has("interval"))
				{
					String interval = capObj.getString("interval");
					// Only "hour" and "day" set an interval; any other value leaves it unset.
					if (interval.equals("hour"))
					{
						mResponse.setCapInterval(MediationResponse.CapInterval.hour);
					}
					else if (interval.equals("day"))
					{
						mResponse.setCapInterval(MediationResponse.CapInterval.day);
					}
				}
			}

			if (parentJsonObject.has("pace"))
			{
				mResponse.setPace(getIntOrDefault("pace", parentJsonObject));
			}

			if (parentJsonObject.has("ad_enabled"))
			{
				// Defaults to true when ad_enabled is neither a boolean nor a boolean string.
				mResponse.setAdEnabled(getBooleanOrDefault("ad_enabled", parentJsonObject, true));
			}

			if (parentJsonObject.has("ad_refresh"))
			{
				mResponse.setBannerAdRefreshSeconds(getBannerRefreshSeconds("ad_refresh", parentJsonObject));
			}

			// ab_test
			JSONObject abTest = parentJsonObject.optJSONObject("ab_test");
			if (abTest != null)
			{
				// Without a request ad type, the returned assignment is not stored.
				if (postConfig != null && postConfig.getAdType() != null)
				{
					ElvizaInternal.applyAbTest(ElvizaInternal.getContext(), postConfig.getAdType(), abTest);
				}
			}

			// rewarded
			if (parentJsonObject.has(REWARD_AD_COMPLETE_URL_KEY))
			{
				String rewardCompleteUrl = parentJsonObject.getString(REWARD_AD_COMPLETE_URL_KEY);
				if (rewardCompleteUrl.startsWith("http://"))
				{
					rewardCompleteUrl = rewardCompleteUrl.replace("http://", "https://");
				}
				mResponse.setRewardAdCompleteUrl(rewardCompleteUrl);
			}

			// ad callback url
			if (parentJsonObject.has(S2S_KEY))
			{
				// The "S2S" key takes precedence over "s2s". A value starting with t or y in any
				// case, such as "Yes" or "true", means true; anything else, such as "1", means
				// false.
				String s2sValue = parentJsonObject.getString(S2S_KEY);
				if (s2sValue.toLowerCase().startsWith("t")
						|| s2sValue.toLowerCase().startsWith("y"))
				{
					mResponse.setS2S(true);
				}
				else
				{
					mResponse.setS2S(false);
				}
			}
			else if (parentJsonObject.has(S2S_KEY.toLowerCase()))
			{
				String s2sValue = parentJsonObject.getString(S2S_KEY.toLowerCase());
				if (s2sValue.toLowerCase().startsWith("t")
						|| s2sValue.toLowerCase().startsWith("y"))
				{
					mResponse.setS2S(true);
				}
				else
				{
					mResponse.setS2S(false);
				}
			}

			// parsing start of partner segments objects in json array
			JSONArray jArray = parentJsonObject.getJSONArray(PARTNERS_KEY);
			List<Partner> mPartners = PartnerUtil.parsePartners(jArray);
			mResponse.setPartners(mPartners);
			// Country lists are ingested only after the partners parse. A JSON failure earlier
			// skips this step and leaves the previous lists in place.
			CountryFilter.ingest(ElvizaInternal.getContext(), parentJsonObject);
			ChocolateLogger.d(TAG2,
					"Time Taken For Parsing...");

			result.setStatus(0);
			result.setResponse(mResponse);
		}
		catch (JSONException e)
		{
			ChocolateLogger.e("GetConfigNetworkJobThread", "Failed to " +
					"convert json response to object", e);
			result.setStatus(2);
			result.setErrorCode(ErrorCodes.INTERNAL_ERROR);
			result.setException(e);
		}
	}

	@Override
	String performRequest(String url) throws Exception
	{
		ChocolateLogger.d(TAG2, "Get Config URL: " + url);
		HttpMessage post = new HttpMessage(url).post(postConfig.toJsonString().toString());
		return post.body;
	}

	private boolean getBooleanOrDefault(String key, JSONObject jsonObject, boolean defaultVal)
	{
		try
		{
			if (jsonObject.has(key))
			{
				return jsonObject.getBoolean(key);
			}
			return defaultVal;
		}
		catch (JSONException ignored)
		{
		}
		return defaultVal;
	}

	/**
	 * Example: {"Enable":1,"IntervalSeconds":30} gives 30. An Enable value other than 1, a missing
	 * interval or a non-object value gives 0.
	 */
	private int getBannerRefreshSeconds(String key, JSONObject jsonObject)
	{
		try
		{
			JSONObject refreshObj = jsonObject.getJSONObject(key);
			if (refreshObj.optInt("Enable", 0) == 1)
			{
				return refreshObj.optInt("IntervalSeconds", 0);
			}
		}
		catch (Exception e)
		{
			ChocolateLogger.e(TAG2, "getBannerAdRefreshSeconds failed: " + e);
		}

		return 0;
	}

	/**
	 * A missing key gives 0. When getInt throws, the raw string is tried with Integer.parseInt, so
	 * a value such as "abc" ends as 0.
	 */
	private int getIntOrDefault(String key, JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has(key))
			{
				return jsonObject.getInt(key);
			}
			else
			{
				return 0;
			}
		}
		catch (JSONException ignored)
		{
		}

		try
		{
			return Integer.parseInt(jsonObject.getString(key));
		}
		catch (Exception ignore)
		{
		}

		return 0;
	}
}
