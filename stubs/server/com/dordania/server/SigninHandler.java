package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.SigninProtos;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.TreeSet;

/**
 * Server stand-in: SigninService. One sign-in a day (the server's date), each earning the credits
 * that State's rule gives; the sign-in page (MinePages) shows the month. The monthly prizes and
 * their accumulated prizes are seeded; an accumulated prize is taken once, after signing in on as
 * many days of the month as it asks.
 */
public class SigninHandler {

	private final StandInServer server;

	public SigninHandler(StandInServer server) {
		this.server = server;
	}

	static int today() {
		return Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** Days signed in up to today without a gap. */
	static int consecutive(TreeSet<Integer> days) {
		int count = 0;
		LocalDate day = LocalDate.now();
		if (!days.contains(today())) {
			day = day.minusDays(1);
		}
		while (days.contains(Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE)))) {
			count++;
			day = day.minusDays(1);
		}
		return count;
	}

	public SigninProtos.SigninResponse signin(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		State state = server.state;
		if (!state.signin(userId, today())) {
			return SigninProtos.SigninResponse.newBuilder().setResult(SigninProtos.SigninResponse.Result.FAIL_ALREADY_SIGNIN).build();
		}
		TreeSet<Integer> days = state.signinDays(userId);
		return SigninProtos.SigninResponse.newBuilder().setResult(SigninProtos.SigninResponse.Result.SUCC)
				.setUserSigninCount(SigninProtos.UserSigninCount.newBuilder().setUserId(userId).setSigninCount(consecutive(days))
						.setDailyPrizeCount(days.size()).setAccumuPrizeCount(state.accumuTakenCount(userId))).build();
	}

	public SigninProtos.GetSigninCurrentDayResponse getSigninCurrentDay(SigninProtos.GetSigninCurrentDayRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		TreeSet<Integer> days = server.state.signinDays(request.getUserId());
		SigninProtos.GetSigninCurrentDayResponse.Builder answer = SigninProtos.GetSigninCurrentDayResponse.newBuilder()
				.setSigninCount(SigninProtos.SigninCount.newBuilder().setSigninCount(days.size()).setConSigninCount(consecutive(days)))
				.setSigninUrl(server.baseUrl() + MinePages.SIGNIN + "?user=" + request.getUserId());
		if (days.contains(today())) {
			answer.setSigninUser(SigninProtos.SigninUser.newBuilder().setUserId(request.getUserId()).setSigninDate(today())
					.setSigninTime(LocalTime.now().toSecondOfDay()));
		}
		return answer.build();
	}

	public SigninProtos.GetCurrentMonthlyPrizeResponse getCurrentMonthlyPrize(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		return SigninProtos.GetCurrentMonthlyPrizeResponse.getDefaultInstance();
	}

	public SigninProtos.GetMonthlyPrizeByIdResponse getMonthlyPrizeById(SigninProtos.GetMonthlyPrizeByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		for (int id : request.getMonthlyPrizeIdList()) {
			if (server.state.monthlyPrize(id) == null) {
				throw new StandInServer.Failure(404, "没有这个月度大奖");
			}
		}
		return SigninProtos.GetMonthlyPrizeByIdResponse.getDefaultInstance();
	}

	public SigninProtos.GetMonthlyPrizeByYearMonthResponse getMonthlyPrizeByYearMonth(SigninProtos.GetMonthlyPrizeByYearMonthRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		if (!server.state.hasMonthlyPrize(request.getYearMonth())) {
			throw new StandInServer.Failure(404, "该月没有月度大奖");
		}
		return SigninProtos.GetMonthlyPrizeByYearMonthResponse.getDefaultInstance();
	}

	public SigninProtos.ObtainAccumuPrizeResponse obtainAccumuPrize(SigninProtos.ObtainAccumuPrizeRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		State state = server.state;
		String[] monthly = state.monthlyPrize(request.getMonthlyPrizeId());
		int[] accumu = state.accumuPrize(request.getAccumuPrizeId());
		if (monthly == null || accumu == null) {
			throw new StandInServer.Failure(404, "没有这个奖励");
		}
		int month = Integer.parseInt(monthly[0]);
		if (state.signinDays(userId).subSet(month * 100, month * 100 + 100).size() < accumu[0]) {
			throw new StandInServer.Failure(403, "签到天数不足");
		}
		if (!state.takeAccumuPrize(userId, request.getMonthlyPrizeId(), request.getAccumuPrizeId())) {
			throw new StandInServer.Failure(409, "奖励已领取");
		}
		return SigninProtos.ObtainAccumuPrizeResponse.getDefaultInstance();
	}
}
