/*
 * Holds the settings of one Discord embed and turns them into a WebhookEmbed when it is sent.
 * Every setter passes its strings through checkString, so null, empty and 'NONE' all mean the part
 * is unset, and build skips unset parts. At build time the %arg_N% placeholders in each text and
 * URL are filled from that send's arguments, so one stored template serves many sends.
 */
package cz.brirono.discordsender.discord;

import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;

import cz.brirono.discordsender.utils.Utils;
import cz.brirono.discordsender.utils.common.Pair;
import cz.brirono.discordsender.utils.common.Triple;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

// Based on WebhookEmbed API
public class DiscordSenderMessage {

  private String webhookName; // Name of the webhook to send through


  // Embed settings
  private int[] color; // color that will be converted for embed
  private Pair<String, String> title; // Pair<Text,URL>
  private Triple<String, String, String> author; // Triple<Text,IconURL,URL>
  private Pair<String, String> footer; // Pair<Text,IconURL>
  /**
   * A field whose title or text was unset is still kept here, but build leaves it out.
   */
  private List<Triple<String, Boolean, String>> fieldList; // Triple<Title,Inline,Text>
  private String description; // Description
  private String thumbnailUrl; // URL
  private String imageUrl; // URL



  /**
   * Only the color comes from the caller. The title, footer and author holders start with all-null
   * parts, so build can test their first element without checking the holder itself for null.
   */
  public DiscordSenderMessage(int[] defaultColor) {
    this.color = defaultColor;
    this.fieldList = new ArrayList<>();
    this.title = new Pair<>(null,null); // Pair<Text,URL>
    this.footer = new Pair<>(null, null); // Pair<Text,IconURL>
    this.author = new Triple<>(null, null, null); // Triple<Text,IconURL,URL>
    this.description = null;
    this.thumbnailUrl = null;
    this.imageUrl = null;
  }


  public DiscordSenderMessage addField(String title, String text, boolean inline) {
    fieldList.add(new Triple<>(checkString(title),inline,checkString(text)));
    return this;
  }

  public DiscordSenderMessage color(int r, int g, int b) {
    this.color = new int[] {r,g,b};
    return this;
  }

  public DiscordSenderMessage desc(String description) {
    this.description = checkString(description);
    return this;
  }

  public DiscordSenderMessage image(String imageUrl) {
    this.imageUrl = checkString(imageUrl);
    return this;
  }

  public DiscordSenderMessage thumbnail(String thumbnailUrl) {
    this.thumbnailUrl = checkString(thumbnailUrl);
    return this;
  }

  public DiscordSenderMessage title(String text, String url) {
    this.title = new Pair<>(checkString(text), checkString(url));
    return this;
  }

  public DiscordSenderMessage footer(String text, String iconUrl) {
    this.footer = new Pair<>(checkString(text), checkString(iconUrl));
    return this;
  }

  public DiscordSenderMessage author(String text, String iconUrl, String url) {
    this.author = new Triple<>(checkString(text), checkString(iconUrl), checkString(url));
    return this;
  }

  public DiscordSenderMessage webhookName(String webhookName) {
    this.webhookName = checkString(webhookName);
    return this;
  }


  // GETTERS


  public String getWebhookName() {
    return webhookName;
  }

  public int[] getColor() {
    return color;
  }

  public Pair<String, String> getTitle() {
    return title;
  }

  public Triple<String, String, String> getAuthor() {
    return author;
  }

  public Pair<String, String> getFooter() {
    return footer;
  }

  public List<Triple<String, Boolean, String>> getFieldList() {
    return fieldList;
  }

  public String getDescription() {
    return description;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * Maps the config sentinel to null: 'none', 'NONE' and '' all return null. This lets the manager
   * use 'NONE' as the default for absent keys.
   */
  private static String checkString(String text) {
    if (text == null || text.isEmpty() || text.equalsIgnoreCase("NONE"))
      return null;
    return text;
  }


  // UTILS


  private static String replacePlaceholders(String text, String... args) {
    if (text == null) return null;
    // With no arguments the text is returned unchanged, so any %arg_N% tokens stay in it
    // literally.
    if (args == null || args.length == 0) return text;
    for (int i = 0; i < args.length; i++) {
      // Tokens are numbered from 1, so args[0] fills %arg_1%. In each value, the space and newline
      // placeholders from Utils become a real space and newline, letting one command argument
      // carry several words or lines. Tokens numbered beyond args.length are left as they are.
      text = text.replace("%arg_"+(i+1)+"%", args[i].replace(Utils.getSpacePlaceholder(), " ").replace(Utils.getNewLinePlaceholder(), "\n"));
    }
    return text;
  }


  // BUILDING


  public WebhookEmbed build(String... args) {
    // The color is set first. java.awt.Color accepts only 0 to 255 per channel and throws
    // IllegalArgumentException otherwise, and getRGB packs the channels into one int, for example
    // 255,0,0 gives 0xFFFF0000. Title, author and footer are added only when their text part is
    // set, while their URL parts may be null.
    WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder(); // HELPS ME MAKE WEBHOOK MESSAGE

    // SETTING COLOR
    embedBuilder.setColor(new Color(color[0],color[1],color[2]).getRGB());

    // SETTING TITLE
    if (title.getFirst() != null)
      embedBuilder.setTitle(new WebhookEmbed.EmbedTitle(replacePlaceholders(title.getFirst(), args), replacePlaceholders(title.getSecond(), args)));

    // SETTING DESCRIPTION
    if (description != null)
      embedBuilder.setDescription(replacePlaceholders(description, args));

    // SETTING THUMBNAIL
    if (thumbnailUrl != null)
      embedBuilder.setThumbnailUrl(replacePlaceholders(thumbnailUrl, args));

    // SETTING IMAGE
    if (imageUrl != null)
      embedBuilder.setImageUrl(replacePlaceholders(imageUrl, args));

    // SETTING AUTHOR
    if (author.getFirst() != null)
      embedBuilder.setAuthor(new WebhookEmbed.EmbedAuthor(replacePlaceholders(author.getFirst(), args), replacePlaceholders(author.getSecond(), args), replacePlaceholders(author.getThird(), args)));

    // SETTING FOOTER
    if (footer.getFirst() != null)
      embedBuilder.setFooter(new WebhookEmbed.EmbedFooter(replacePlaceholders(footer.getFirst(), args), replacePlaceholders(footer.getSecond(), args)));

    //LOOP THROUGH ALL EMBEDDED FIELDS (title, inline, text)
    for (Triple<String, Boolean, String> field : fieldList) {
      // Fields missing a title or text are dropped here, including those whose config value was
      // 'NONE' or absent.
      if (field.getFirst() == null || field.getThird() == null || field.getSecond() == null) continue;
      // EmbedField takes inline first, then name and value, which is why the triple's second
      // element leads.
      embedBuilder.addField(new WebhookEmbed.EmbedField(field.getSecond(), replacePlaceholders(field.getFirst(), args), replacePlaceholders(field.getThird(), args)));
    }

    // BUILD THE EMBEDDED MESSAGE
    return embedBuilder.build();
  }


}
