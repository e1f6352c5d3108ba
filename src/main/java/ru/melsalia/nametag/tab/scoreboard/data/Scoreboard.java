/*
 * Holds the teams and objectives that exist on one player's client, keyed by name in concurrent
 * maps. Each add method creates the object, stores it and sends its create packet to the holder.
 * Each remove method drops it from the map and sends its removal packet. ScoreboardManager keeps
 * one instance per player.
 */
package ru.melsalia.nametag.tab.scoreboard.data;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class Scoreboard {

	private Player holder;

	/**
	 * Keyed by team name; the values are the same Team objects handed out by addTeam and getTeam.
	 */
	private Map<String, Team> teams;
	private Map<String, Objective> objectives;

	public Scoreboard(final Player holder) {
		this.holder = holder;
		this.teams = new ConcurrentHashMap<>();
		this.objectives = new ConcurrentHashMap<>();
	}

	/**
	 * Note: Returned collection of teams is immutable!
	 */
	public Collection<Team> getTeams() {
		return Collections.unmodifiableCollection(teams.values());
	}

	/**
	 * Note: Returned collection of objectives is immutable!
	 */
	public Collection<Objective> getObjectives() {
		return Collections.unmodifiableCollection(objectives.values());
	}

	public Optional<Team> getTeam(String teamName) {
		return Optional.ofNullable(teams.get(teamName));
	}

	public Optional<Objective> getObjective(String objectiveName) {
		return Optional.ofNullable(objectives.get(objectiveName));
	}

	public Player getHolder() {
		return holder;
	}

	/**
	 * A name that is already present returns the existing team with no packet. The same holds for
	 * the other addTeam and addObjective overloads, whose extra arguments are then ignored. For
	 * example, addTeam("red", "[R]", "") on an existing "red" keeps its old prefix.
	 */
	public Team addTeam(String teamName) {
		if (teams.containsKey(teamName)) {
			return teams.get(teamName);
		}
		Team team = new Team(this, teamName);
		teams.put(teamName, team);
		team.sendCreatePacket();
		return team;
	}

	public Team addTeam(String teamName, String prefix, String suffix) {
		if (teams.containsKey(teamName)) {
			return teams.get(teamName);
		}
		Team team = new Team(this, teamName, prefix, suffix);
		teams.put(teamName, team);
		team.sendCreatePacket();
		return team;
	}

	public Team addTeam(String teamName, String prefix, String suffix, String entry) {
		if (teams.containsKey(teamName)) {
			return teams.get(teamName);
		}
		Team team = new Team(this, teamName, prefix, suffix, entry);
		teams.put(teamName, team);
		team.sendCreatePacket();
		return team;
	}

	public Objective addObjective(String objectiveName, Objective.Position position) {
		if (objectives.containsKey(objectiveName)) {
			return objectives.get(objectiveName);
		}
		Objective objective = new Objective(this, objectiveName, "", position);
		objectives.put(objective.getObjectiveName(), objective);
		objective.sendCreatePacket();
		return objective;
	}

	public Objective addObjective(String objectiveName, String displayName, Objective.Position position) {
		if (objectives.containsKey(objectiveName)) {
			return objectives.get(objectiveName);
		}
		Objective objective = new Objective(this, objectiveName, displayName, position);
		objectives.put(objective.getObjectiveName(), objective);
		objective.sendCreatePacket();
		return objective;
	}

	public boolean removeTeam(String teamName) {
		// Because the team is removed from the map first, a second call for the same name returns
		// false and sends nothing.
		Team team = teams.remove(teamName);
		if (team != null) {
			team.sendRemovePacket();
			return true;
		}
		return false;
	}

	public boolean removeObjective(String objectiveName) {
		// The objective's removal sends its score removals first, then the objective's own
		// removal.
		Objective objective = objectives.remove(objectiveName);
		if (objective != null) {
			objective.sendRemovePacket();
			return true;
		}
		return false;
	}
}
